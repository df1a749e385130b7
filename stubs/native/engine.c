/*
 * Stand-in for the game's native engine (libgame.so), which runs the Lua scripts and is not
 * rebuilt here. Each native method the Java side declares prints one line with its name and
 * arguments, so a run shows what reached the engine.
 */
#include <jni.h>
#include <stdio.h>

#define CU(name) Java_com_minelor_spartanwar_utils_common_CommonUtils_##name

static void say(const char *name) {
    printf("engine: %s()\n", name);
    fflush(stdout);
}

static void sayText(JNIEnv *env, const char *name, jstring first, jstring second) {
    const char *a = first ? (*env)->GetStringUTFChars(env, first, NULL) : NULL;
    const char *b = second ? (*env)->GetStringUTFChars(env, second, NULL) : NULL;
    printf(b ? "engine: %s(%s, %s)\n" : "engine: %s(%s)\n", name, a ? a : "null", b);
    fflush(stdout);
    if (a) (*env)->ReleaseStringUTFChars(env, first, a);
    if (b) (*env)->ReleaseStringUTFChars(env, second, b);
}

JNIEXPORT void JNICALL CU(restartGame)(JNIEnv *env, jclass cls) { say("restartGame"); }
JNIEXPORT void JNICALL CU(releaseJNI)(JNIEnv *env, jclass cls) { say("releaseJNI"); }
JNIEXPORT void JNICALL CU(initJNI)(JNIEnv *env, jclass cls) { say("initJNI"); }
JNIEXPORT void JNICALL CU(callLuaOnResume)(JNIEnv *env, jclass cls) { say("callLuaOnResume"); }
JNIEXPORT void JNICALL CU(callLuaOnPause)(JNIEnv *env, jclass cls) { say("callLuaOnPause"); }

JNIEXPORT jboolean JNICALL CU(backKeyPressed)(JNIEnv *env, jclass cls) {
    say("backKeyPressed");
    return JNI_FALSE;
}

JNIEXPORT void JNICALL CU(callLuaOnAlertViewCanceled)(JNIEnv *env, jclass cls, jint tag) {
    printf("engine: callLuaOnAlertViewCanceled(%d)\n", (int) tag);
    fflush(stdout);
}

JNIEXPORT void JNICALL CU(callLuaHandleWebViewURL)(JNIEnv *env, jclass cls, jstring url) {
    sayText(env, "callLuaHandleWebViewURL", url, NULL);
}

JNIEXPORT void JNICALL CU(callRegisterGcmId)(JNIEnv *env, jclass cls, jstring id) {
    sayText(env, "callRegisterGcmId", id, NULL);
}

JNIEXPORT void JNICALL Java_com_minelor_GamePlatformExt_StaticGameHelper_nativeSetConfigure(
        JNIEnv *env, jclass cls, jstring key, jstring value) {
    sayText(env, "nativeSetConfigure", key, value);
}
