/*
 * Stand-in for the publisher's wrapper library (com.buongiorno.wrapper), which no registry serves:
 * the plain Activity base of the game's activities.
 */
package com.buongiorno.wrapper;

import android.app.Activity;

public class SuperStartActivity extends Activity
{
}
