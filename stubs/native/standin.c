/*
 * Stand-in for the native libraries that the plug-ins load and that cannot be
 * had on this machine:
 *   -DSTANDIN_STORELIB    libstorelibjni.so   (RAID controller driver library, MegaRAID)
 *   -DSTANDIN_STORELIBIR  libstorelibirjni.so (RAID controller driver library, IR)
 *   -DSTANDIN_AUTHENTICATE libAuthenticate.so (operating system sign-in)
 * Each native method only hands the call to a static method of the Java
 * stand-in classes stubs.StorelibStandIn and stubs.AuthenticateStandIn.
 * The storelib callback thread waits in Java for the next event and passes
 * it to the plug-in's pluginCallback([B)I, as the real library does.
 */
#include <jni.h>

#if defined(STANDIN_STORELIB) || defined(STANDIN_STORELIBIR)

#ifdef STANDIN_STORELIB
#define LIB 1
#define FN(name) Java_plugins_StorelibPlugin_##name
#else
#define LIB 2
#define FN(name) Java_plugins_StorelibIRPlugin_##name
#endif

#define STANDIN "stubs/StorelibStandIn"

static jmethodID standin(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
	*cls = (*env)->FindClass(env, STANDIN);
	if (*cls == NULL)
		return NULL;
	return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

JNIEXPORT jboolean JNICALL FN(processNativeCommand)(JNIEnv *env, jobject self, jbyteArray buffer)
{
	jclass cls;
	jmethodID m = standin(env, &cls, "processNativeCommand", "(I[B)Z");
	return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, cls, m, LIB, buffer);
}

JNIEXPORT jboolean JNICALL FN(storeLibInit)(JNIEnv *env, jobject self)
{
	jclass cls;
	jmethodID m = standin(env, &cls, "init", "(I)Z");
	return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, cls, m, LIB);
}

JNIEXPORT jboolean JNICALL FN(storeLibExit)(JNIEnv *env, jobject self)
{
	jclass cls;
	jmethodID m = standin(env, &cls, "exit", "(I)Z");
	return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, cls, m, LIB);
}

JNIEXPORT void JNICALL FN(startCallbackThread)(JNIEnv *env, jobject self, jbyteArray buffer)
{
	jclass cls;
	jmethodID next = standin(env, &cls, "nextEvent", "(I[B)Z");
	jmethodID done = (*env)->GetStaticMethodID(env, cls, "eventDelivered", "(I[BI)V");
	jmethodID callback = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "pluginCallback", "([B)I");
	if (next == NULL || done == NULL || callback == NULL)
		return;
	while ((*env)->CallStaticBooleanMethod(env, cls, next, LIB, buffer)) {
		jint result = (*env)->CallIntMethod(env, self, callback, buffer);
		if ((*env)->ExceptionCheck(env)) {
			(*env)->ExceptionDescribe(env);
			(*env)->ExceptionClear(env);
			result = 0;
		}
		(*env)->CallStaticVoidMethod(env, cls, done, LIB, buffer, result);
	}
}

JNIEXPORT void JNICALL FN(stopCallbackThread)(JNIEnv *env, jclass plugin)
{
	jclass cls;
	jmethodID m = standin(env, &cls, "stopCallbackThread", "(I)V");
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, LIB);
}

JNIEXPORT jstring JNICALL FN(getVersion)(JNIEnv *env, jclass plugin)
{
	jclass cls;
	jmethodID m = standin(env, &cls, "getVersion", "(I)Ljava/lang/String;");
	return m == NULL ? NULL : (jstring)(*env)->CallStaticObjectMethod(env, cls, m, LIB);
}

#elif defined(STANDIN_AUTHENTICATE)

#define STANDIN "stubs/AuthenticateStandIn"

static jmethodID standin(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
	*cls = (*env)->FindClass(env, STANDIN);
	if (*cls == NULL)
		return NULL;
	return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

JNIEXPORT jboolean JNICALL Java_plugins_AuthenticatePlugIn_processNativeCommand(JNIEnv *env, jobject self, jbyteArray buffer)
{
	jclass cls;
	jmethodID m = standin(env, &cls, "processNativeCommand", "([B)Z");
	return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, cls, m, buffer);
}

JNIEXPORT jboolean JNICALL Java_plugins_AuthenticatePlugIn_isUnicodeSupported(JNIEnv *env, jobject self)
{
	jclass cls;
	jmethodID m = standin(env, &cls, "isUnicodeSupported", "()Z");
	return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, cls, m);
}

JNIEXPORT jstring JNICALL Java_plugins_AuthenticatePlugIn_getNativeVersion(JNIEnv *env, jobject self)
{
	jclass cls;
	jmethodID m = standin(env, &cls, "getNativeVersion", "()Ljava/lang/String;");
	return m == NULL ? NULL : (jstring)(*env)->CallStaticObjectMethod(env, cls, m);
}

#else
#error "define STANDIN_STORELIB, STANDIN_STORELIBIR or STANDIN_AUTHENTICATE"
#endif
