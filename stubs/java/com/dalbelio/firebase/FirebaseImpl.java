/*
 * Stand-in for the Firebase analytics module, which is not part of this project: it records the
 * events it is given (see AnalyticsRecorder).
 */
package com.dalbelio.firebase;

import com.dalbelio.Metrica.AnalyticsRecorder;

public class FirebaseImpl extends AnalyticsRecorder
{
}
