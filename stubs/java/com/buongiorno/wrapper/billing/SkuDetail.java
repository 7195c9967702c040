/*
 * Stand-in for the billing part of the publisher's wrapper library, which no registry serves:
 * one product of the store, shown in a list by its title.
 */
package com.buongiorno.wrapper.billing;

public class SkuDetail
{
	public String productId;
	public String type;
	public String title;

	public SkuDetail(String productId, String type, String title) {
		this.productId = productId;
		this.type = type;
		this.title = title;
	}

	@Override
	public String toString() {
		return title;
	}
}
