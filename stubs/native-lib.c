/* Stand-in for the app's native library native-lib: each String native of
 * App_Services.Constent_ServiceCall_Module returns the environment variable of the
 * same name (empty when unset), so that runs and tests point it at this machine.
 * SetContext keeps nothing. */
#include <jni.h>
#include <stdlib.h>

static jstring env_value(JNIEnv *env, const char *name) {
    const char *v = getenv(name);
    return (*env)->NewStringUTF(env, v ? v : "");
}

#define NATIVE(sym, name) \
    JNIEXPORT jstring JNICALL \
    Java_com_BeldeRa_PhotoEditor_PhotoED_App_1Services_Constent_1ServiceCall_1Module_##sym(JNIEnv *env, jclass cls) { \
        return env_value(env, name); \
    }

NATIVE(GetIp, "GetIp")
NATIVE(user, "user")
NATIVE(more, "more")
NATIVE(version, "version")
NATIVE(more_1Icon, "more_Icon")
NATIVE(GetSender, "GetSender")
NATIVE(GetPass, "GetPass")
NATIVE(GetRecipiant, "GetRecipiant")
NATIVE(AddLogRecordDetail, "AddLogRecordDetail")

JNIEXPORT void JNICALL
Java_com_BeldeRa_PhotoEditor_PhotoED_App_1Services_Constent_1ServiceCall_1Module_SetContext(JNIEnv *env, jclass cls, jobject context) {
}
