/*
 * Stand-in for the game's native engine, libdoodle-everything.so, which this project does not hold.
 * It implements every native method that the Java side declares and does not render or play the
 * game. Each call is written as one line, "name arg arg ...", to an in-memory journal (strings and
 * byte arrays as their text, numbers in decimal, booleans as true or false; an object argument is
 * left out) that com.dalbelio.engine.EngineJournal.take() reads and empties. isSplashScreenActive
 * answers the last value given to splashIsActive, inctementVideoCounter counts 1, 2, 3 ..., and
 * every other method returns nothing.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t journal_lock = PTHREAD_MUTEX_INITIALIZER;
static char *journal;
static size_t journal_length;
static size_t journal_capacity;
static jboolean splash_active;
static jlong video_counter;

static void append(const char *text, size_t length)
{
	if (journal_length + length + 1 > journal_capacity) {
		journal_capacity = (journal_length + length + 1) * 2;
		journal = realloc(journal, journal_capacity);
	}
	memcpy(journal + journal_length, text, length);
	journal_length += length;
	journal[journal_length] = 0;
}

/* One letter of format per argument: s string, a byte array, b boolean, i int, j long, f float. */
static void entry(JNIEnv *env, const char *name, const char *format, ...)
{
	char number[64];
	va_list args;

	pthread_mutex_lock(&journal_lock);
	append(name, strlen(name));
	va_start(args, format);
	for (const char *f = format; *f; f++) {
		number[0] = 0;
		append(" ", 1);
		if (*f == 's') {
			jstring string = va_arg(args, jstring);
			const char *chars = string ? (*env)->GetStringUTFChars(env, string, NULL) : NULL;
			append(chars ? chars : "null", chars ? strlen(chars) : 4);
			if (chars)
				(*env)->ReleaseStringUTFChars(env, string, chars);
		} else if (*f == 'a') {
			jbyteArray array = va_arg(args, jbyteArray);
			jbyte *bytes = array ? (*env)->GetByteArrayElements(env, array, NULL) : NULL;
			append(bytes ? (const char *) bytes : "null", bytes ? (size_t) (*env)->GetArrayLength(env, array) : 4);
			if (bytes)
				(*env)->ReleaseByteArrayElements(env, array, bytes, JNI_ABORT);
		} else if (*f == 'b') {
			snprintf(number, sizeof number, "%s", va_arg(args, int) ? "true" : "false");
		} else if (*f == 'i') {
			snprintf(number, sizeof number, "%d", va_arg(args, int));
		} else if (*f == 'j') {
			snprintf(number, sizeof number, "%lld", (long long) va_arg(args, jlong));
		} else if (*f == 'f') {
			snprintf(number, sizeof number, "%g", va_arg(args, double));
		}
		append(number, strlen(number));
	}
	va_end(args);
	append("\n", 1);
	pthread_mutex_unlock(&journal_lock);
}

/* The method's name is what follows the last '_' of its JNI function name. */
#define JOURNAL(format, ...) entry(env, strrchr(__func__, '_') + 1, format, ##__VA_ARGS__)
#define GAME_SERVICE(name, ...) JNIEXPORT void JNICALL Java_com_dalbelio_doodleeverything_GameService_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)
#define OF_ANDROID_APP(name, ...) JNIEXPORT void JNICALL Java_com_dalbelio_openframeworks_OFAndroidApp_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)

JNIEXPORT jstring JNICALL Java_com_dalbelio_engine_EngineJournal_take(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&journal_lock);
	jstring text = (*env)->NewStringUTF(env, journal ? journal : "");
	journal_length = 0;
	if (journal)
		journal[0] = 0;
	pthread_mutex_unlock(&journal_lock);
	return text;
}

JNIEXPORT void JNICALL Java_com_dalbelio_doodleeverything_GameActivity_splashIsActive(JNIEnv *env, jclass cls, jboolean active)
{
	JOURNAL("b", active);
	splash_active = active;
}

JNIEXPORT jboolean JNICALL Java_com_dalbelio_doodleeverything_GameService_isSplashScreenActive(JNIEnv *env, jclass cls)
{
	JOURNAL("");
	return splash_active;
}

JNIEXPORT jlong JNICALL Java_com_dalbelio_doodleeverything_GameService_inctementVideoCounter(JNIEnv *env, jclass cls)
{
	JOURNAL("");
	return __sync_add_and_fetch(&video_counter, 1);
}

GAME_SERVICE(checkLicensingCallback, jboolean result) { JOURNAL("b", result); }
GAME_SERVICE(buyInAppCallback, jlong opaque, jstring receipt, jboolean success, jstring error, jstring inAppId) { JOURNAL("jsbss", opaque, receipt, success, error, inAppId); }
GAME_SERVICE(retrievePriceListCallback, jboolean success, jstring prices, jlong opaque) { JOURNAL("bsj", success, prices, opaque); }
GAME_SERVICE(retrievePurchasesCallback, jstring items, jlong opaque) { JOURNAL("sj", items, opaque); }
GAME_SERVICE(consumeInAppCallback, jlong opaque, jboolean success, jstring error) { JOURNAL("jbs", opaque, success, error); }
GAME_SERVICE(connectToSocialNetworkCallback, jlong opaque, jboolean connected) { JOURNAL("jb", opaque, connected); }
GAME_SERVICE(connectToGooglePlusCallback, jlong opaque, jboolean connected, jstring id) { JOURNAL("jbs", opaque, connected, id); }
GAME_SERVICE(shareToGooglePlusCallback, jlong opaque, jboolean shared) { JOURNAL("jb", opaque, shared); }
GAME_SERVICE(connectTwitterCallback, jlong opaque, jboolean connected, jstring id) { JOURNAL("jbs", opaque, connected, id); }
GAME_SERVICE(shareTwitterCallback, jlong opaque, jboolean shared) { JOURNAL("jb", opaque, shared); }
GAME_SERVICE(checkFollowTwitterCallback, jlong opaque, jboolean follows, jstring msg) { JOURNAL("jbs", opaque, follows, msg); }
GAME_SERVICE(connectFacebookCallback, jlong opaque, jboolean connected, jstring id, jstring token, jstring mail) { JOURNAL("jbsss", opaque, connected, id, token, mail); }
GAME_SERVICE(checkLikeFacebookCallback, jlong opaque, jboolean likes, jstring msg) { JOURNAL("jbs", opaque, likes, msg); }
GAME_SERVICE(shareFacebookCallback, jlong opaque, jboolean shared) { JOURNAL("jb", opaque, shared); }
GAME_SERVICE(buyManaCallbackExternalInAppSystem, jlong opaque, jboolean bought) { JOURNAL("jb", opaque, bought); }
GAME_SERVICE(turnMusicOffCallback) { JOURNAL(""); }
GAME_SERVICE(endShowAdCallback, jstring adName) { JOURNAL("s", adName); }
GAME_SERVICE(loadResourceCallback, jlong opaque, jbyteArray buffer, jint length) { JOURNAL("jai", opaque, buffer, length); }
GAME_SERVICE(lootsieUpdatePoint, jint value) { JOURNAL("i", value); }
GAME_SERVICE(lootsieConnect, jboolean connected) { JOURNAL("b", connected); }
GAME_SERVICE(lootsieShowLayout) { JOURNAL(""); }
GAME_SERVICE(updateMusicSettingCallback) { JOURNAL(""); }
GAME_SERVICE(forceCheckBonusCallback, jstring param) { JOURNAL("s", param); }
GAME_SERVICE(setTag, jstring tag) { JOURNAL("s", tag); }
GAME_SERVICE(removeTag, jstring tag) { JOURNAL("s", tag); }
GAME_SERVICE(pixtelInitCallback, jstring json) { JOURNAL("s", json); }
GAME_SERVICE(videoPlaybackStartedCallback) { JOURNAL(""); }
GAME_SERVICE(videoPlaybackEndedCallback) { JOURNAL(""); }
GAME_SERVICE(videoPlaybackClosedCallback) { JOURNAL(""); }
GAME_SERVICE(eventSendToCpp, jstring event, jstring params) { JOURNAL("ss", event, params); }
GAME_SERVICE(eventAttachListener, jstring event) { JOURNAL("s", event); }
GAME_SERVICE(eventDetachListener, jstring event) { JOURNAL("s", event); }

OF_ANDROID_APP(init, jobject service, jstring docPath) { JOURNAL("s", docPath); }
OF_ANDROID_APP(resume, jboolean launchedFromAlarm) { JOURNAL("b", launchedFromAlarm); }
OF_ANDROID_APP(pause) { JOURNAL(""); }
OF_ANDROID_APP(destroy) { JOURNAL(""); }
OF_ANDROID_APP(backPressed) { JOURNAL(""); }
OF_ANDROID_APP(touchDown, jint id, jfloat x, jfloat y) { JOURNAL("iff", id, x, y); }
OF_ANDROID_APP(touchUp, jint id, jfloat x, jfloat y) { JOURNAL("iff", id, x, y); }
OF_ANDROID_APP(touchMoved, jint id, jfloat x, jfloat y) { JOURNAL("iff", id, x, y); }
OF_ANDROID_APP(playerCompleted, jlong player) { JOURNAL("j", player); }
OF_ANDROID_APP(changeUser, jstring docPath) { JOURNAL("s", docPath); }
OF_ANDROID_APP(keyDown, jint keyCode) { JOURNAL("i", keyCode); }
OF_ANDROID_APP(keyUp, jint keyCode) { JOURNAL("i", keyCode); }
OF_ANDROID_APP(axisMoved, jint axis, jfloat value) { JOURNAL("if", axis, value); }
OF_ANDROID_APP(onSurfaceCreated) { JOURNAL(""); }
OF_ANDROID_APP(setup, jint width, jint height) { JOURNAL("ii", width, height); }
OF_ANDROID_APP(render) { JOURNAL(""); }
