/*
 * Stand-in for the GDPR consent module, which is not part of this project: it records the events
 * it is given (see AnalyticsRecorder).
 */
package com.dalbelio.Metrica;

public class GDPRImpl extends AnalyticsRecorder
{
}
