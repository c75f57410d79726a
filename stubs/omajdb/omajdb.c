/*
 * Stand-in for the native data engine library (omajdb32), which talks to the
 * server's hardware and is not to be had. It exports the four natives of
 * com.selnenia.oma.db.JniODB and hands each call to the Java class
 * omajdb.DataEngine (stubs/omajdb), which answers from the description of one
 * simulated server. No Java exception is left pending: a failed call answers
 * a nonzero SMStatus.
 */
#include <jni.h>

static jclass engine(JNIEnv *env)
{
    return (*env)->FindClass(env, "omajdb/DataEngine");
}

static int failed(JNIEnv *env)
{
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

static jstring error(JNIEnv *env)
{
    return (*env)->NewStringUTF(env, "<SMStatus>-1</SMStatus>");
}

JNIEXPORT jlong JNICALL Java_com_selnenia_oma_db_JniODB_j_1LP(JNIEnv *env, jobject self, jstring name)
{
    jclass c = engine(env);
    jmethodID m;
    jlong handle;
    if (failed(env) || c == NULL) return 0;
    m = (*env)->GetStaticMethodID(env, c, "load", "(Ljava/lang/String;)J");
    if (failed(env) || m == NULL) return 0;
    handle = (*env)->CallStaticLongMethod(env, c, m, name);
    return failed(env) ? 0 : handle;
}

JNIEXPORT jint JNICALL Java_com_selnenia_oma_db_JniODB_j_1ULP(JNIEnv *env, jobject self, jlong handle)
{
    return 0;
}

static jstring send(JNIEnv *env, jlong handle, jobjectArray params, jboolean wide)
{
    jclass c = engine(env);
    jmethodID m;
    jobject reply;
    if (failed(env) || c == NULL) return error(env);
    m = (*env)->GetStaticMethodID(env, c, "sendCmd", "(J[Ljava/lang/String;Z)Ljava/lang/String;");
    if (failed(env) || m == NULL) return error(env);
    reply = (*env)->CallStaticObjectMethod(env, c, m, handle, params, wide);
    if (failed(env) || reply == NULL) return error(env);
    return (jstring) reply;
}

JNIEXPORT jstring JNICALL Java_com_selnenia_oma_db_JniODB_j_1SC(JNIEnv *env, jobject self, jlong handle, jobjectArray params)
{
    return send(env, handle, params, JNI_FALSE);
}

JNIEXPORT jstring JNICALL Java_com_selnenia_oma_db_JniODB_j_1SCW(JNIEnv *env, jobject self, jlong handle, jobjectArray params)
{
    return send(env, handle, params, JNI_TRUE);
}
