/*
 * Stand-in for the native diagnostic controller library (diagctrlinterface), which drives the
 * server's devices and is not to be had. It exports the natives of
 * com.selnenia.diagnostic.obj.diagcontroller.DiagnosticController that the code calls and hands
 * each to the static method of the same name of the Java class diagctrl.DiagController
 * (stubs/diagctrl), with the controller object first; a Java exception thrown there is left
 * pending, so the caller gets it.
 */
#include <jni.h>

#define FN(name) Java_com_selnenia_diagnostic_obj_diagcontroller_DiagnosticController_##name
#define PKG "Lcom/selnenia/diagnostic/obj/Package;"
#define DEV "Lcom/selnenia/diagnostic/obj/Device;"
#define TST "Lcom/selnenia/diagnostic/obj/Test;"
#define SET "Lcom/selnenia/diagnostic/obj/DiagnosticSettings;"
#define TRS "Lcom/selnenia/diagnostic/obj/diagcontroller/TestRequestStatus;"
#define STR "Ljava/lang/String;"
#define COL "Ljava/util/Collection;"
#define OBJ "(Ljava/lang/Object;"

static jmethodID method(JNIEnv *env, jclass *c, const char *name, const char *sig)
{
    *c = (*env)->FindClass(env, "diagctrl/DiagController");
    if (*c == NULL) return NULL;
    return (*env)->GetStaticMethodID(env, *c, name, sig);
}

#define CALL(Type, name, sig, ...) \
    jclass c; jmethodID m = method(env, &c, name, sig); \
    if (m == NULL) return 0; \
    return (*env)->CallStatic##Type##Method(env, c, m, self, ##__VA_ARGS__);
#define VCALL(name, sig, ...) \
    jclass c; jmethodID m = method(env, &c, name, sig); \
    if (m == NULL) return; \
    (*env)->CallStaticVoidMethod(env, c, m, self, ##__VA_ARGS__);

JNIEXPORT void JNICALL FN(initialize)(JNIEnv *env, jobject self, jstring f) { VCALL("initialize", OBJ STR ")V", f) }
JNIEXPORT jint JNICALL FN(registerForDiagEvents)(JNIEnv *env, jobject self) { CALL(Int, "registerForDiagEvents", OBJ ")I") }
JNIEXPORT jint JNICALL FN(registerForDiagResults)(JNIEnv *env, jobject self) { CALL(Int, "registerForDiagResults", OBJ ")I") }
JNIEXPORT void JNICALL FN(enumerateAllPackages)(JNIEnv *env, jobject self) { VCALL("enumerateAllPackages", OBJ ")V") }
JNIEXPORT void JNICALL FN(enumerateDiagPackages)(JNIEnv *env, jobject self, jint p) { VCALL("enumerateDiagPackages", OBJ "I)V", p) }
JNIEXPORT void JNICALL FN(resetDiagController)(JNIEnv *env, jobject self) { VCALL("resetDiagController", OBJ ")V") }
JNIEXPORT void JNICALL FN(shutDown)(JNIEnv *env, jobject self) { VCALL("shutDown", OBJ ")V") }
JNIEXPORT jint JNICALL FN(getEnumerationProgress)(JNIEnv *env, jobject self) { CALL(Int, "getEnumerationProgress", OBJ ")I") }
JNIEXPORT jint JNICALL FN(getNumberOfDiagPackages)(JNIEnv *env, jobject self) { CALL(Int, "getNumberOfDiagPackages", OBJ ")I") }
JNIEXPORT jobject JNICALL FN(getDiagPackage)(JNIEnv *env, jobject self, jint p) { CALL(Object, "getDiagPackage", OBJ "I)" PKG, p) }
JNIEXPORT jobject JNICALL FN(getPackageToken)(JNIEnv *env, jobject self, jint p, jstring k) { CALL(Object, "getPackageToken", OBJ "I" STR ")" STR, p, k) }
JNIEXPORT jobject JNICALL FN(getTestToken)(JNIEnv *env, jobject self, jint p, jint t, jstring k) { CALL(Object, "getTestToken", OBJ "II" STR ")" STR, p, t, k) }
JNIEXPORT jobject JNICALL FN(getDeviceIdList)(JNIEnv *env, jobject self, jint p) { CALL(Object, "getDeviceIdList", OBJ "I)" COL, p) }
JNIEXPORT jobject JNICALL FN(getTestIdList)(JNIEnv *env, jobject self, jint p) { CALL(Object, "getTestIdList", OBJ "I)" COL, p) }
JNIEXPORT jobject JNICALL FN(getValidTestIdList)(JNIEnv *env, jobject self, jint p, jint d) { CALL(Object, "getValidTestIdList", OBJ "II)" COL, p, d) }
JNIEXPORT jobject JNICALL FN(getDevice)(JNIEnv *env, jobject self, jint p, jint d) { CALL(Object, "getDevice", OBJ "II)" DEV, p, d) }
JNIEXPORT jobject JNICALL FN(getTest)(JNIEnv *env, jobject self, jint p, jint t) { CALL(Object, "getTest", OBJ "II)" TST, p, t) }
JNIEXPORT jint JNICALL FN(getDeviceStatus)(JNIEnv *env, jobject self, jint p, jint d) { CALL(Int, "getDeviceStatus", OBJ "II)I", p, d) }
JNIEXPORT jobject JNICALL FN(getDeviceStatusToken)(JNIEnv *env, jobject self, jint p, jint s) { CALL(Object, "getDeviceStatusToken", OBJ "II)" STR, p, s) }
JNIEXPORT jobject JNICALL FN(getMessageToken)(JNIEnv *env, jobject self, jint p, jint r, jint e) { CALL(Object, "getMessageToken", OBJ "III)" STR, p, r, e) }
JNIEXPORT jobject JNICALL FN(getLocalizedString)(JNIEnv *env, jobject self, jint p, jstring l, jstring t) { CALL(Object, "getLocalizedString", OBJ "I" STR STR ")" STR, p, l, t) }
JNIEXPORT jobject JNICALL FN(getLocalizedMessage)(JNIEnv *env, jobject self, jint p, jstring l, jstring t, jobject a) { CALL(Object, "getLocalizedMessage", OBJ "I" STR STR COL ")" STR, p, l, t, a) }
JNIEXPORT jint JNICALL FN(queueTest__IIILcom_selnenia_diagnostic_obj_DiagnosticSettings_2Z)(JNIEnv *env, jobject self, jint p, jint d, jint t, jobject s, jboolean load) { CALL(Int, "queueTest", OBJ "III" SET "Z)I", p, d, t, s, load) }
JNIEXPORT jobject JNICALL FN(getRequestStatus)(JNIEnv *env, jobject self, jint r) { CALL(Object, "getRequestStatus", OBJ "I)" TRS, r) }
JNIEXPORT jint JNICALL FN(getDiagnosticStatus)(JNIEnv *env, jobject self, jint r) { CALL(Int, "getDiagnosticStatus", OBJ "I)I", r) }
JNIEXPORT jint JNICALL FN(getDiagnosticProgress)(JNIEnv *env, jobject self, jint r) { CALL(Int, "getDiagnosticProgress", OBJ "I)I", r) }
JNIEXPORT jobject JNICALL FN(getDiagnosticResults)(JNIEnv *env, jobject self, jint r) { CALL(Object, "getDiagnosticResults", OBJ "I)" COL, r) }
JNIEXPORT jobject JNICALL FN(getDiagnosticEvents)(JNIEnv *env, jobject self, jint r) { CALL(Object, "getDiagnosticEvents", OBJ "I)" COL, r) }
JNIEXPORT void JNICALL FN(abortTest__I)(JNIEnv *env, jobject self, jint r) { VCALL("abortTest", OBJ "I)V", r) }
JNIEXPORT void JNICALL FN(abortAllTest)(JNIEnv *env, jobject self) { VCALL("abortAllTest", OBJ ")V") }
JNIEXPORT void JNICALL FN(suspendTest)(JNIEnv *env, jobject self, jint r) { VCALL("suspendTest", OBJ "I)V", r) }
JNIEXPORT void JNICALL FN(resumeTest)(JNIEnv *env, jobject self, jint r) { VCALL("resumeTest", OBJ "I)V", r) }
