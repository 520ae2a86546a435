/*
 * Stand-in for the native model renderer libmaterialRender_native that JniInterface loads (the
 * real renderer is not rebuilt). It implements every native method of JniInterface with plain
 * bookkeeping: one state per application handle; the model file is read and its vertices and faces
 * counted (a missing file throws IllegalStateException); rotation, scale, background colour,
 * display geometry and frame count are kept; nothing is drawn. Calls with handle 0 do nothing.
 * After each change the state is written to android.util.Log under the tag "materialRender".
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_huawei_hms_objreconstructsdk_controller_cworld_JniInterface_##name

typedef struct {
    int resumed;
    int renderType;
    int modelType;
    long vertices;
    long faces;
    int loaded;
    long frames;
    float rotationX;
    float rotationY;
    float scale;
    float background[4];
    int displayRotation;
    int width;
    int height;
} Preview;

static Preview *preview(jlong handle) {
    return (Preview *) (intptr_t) handle;
}

static void report(JNIEnv *env, const char *call, const Preview *p) {
    char text[512];
    snprintf(text, sizeof text,
             "%s resumed=%d model=%ld/%ld frames=%ld rotation=%.2f,%.2f scale=%.2f "
             "background=%.3f,%.3f,%.3f,%.3f display=%d,%d,%d renderType=%d modelType=%d",
             call, p->resumed, p->vertices, p->faces, p->frames, p->rotationX, p->rotationY, p->scale,
             p->background[0], p->background[1], p->background[2], p->background[3],
             p->displayRotation, p->width, p->height, p->renderType, p->modelType);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "materialRender"),
                                (*env)->NewStringUTF(env, text));
}

JNIEXPORT jlong JNICALL FN(createNativeApplication)(JNIEnv *env, jclass cls) {
    Preview *p = calloc(1, sizeof(Preview));
    p->scale = 1.0f;
    p->background[3] = 1.0f;
    report(env, "create", p);
    return (jlong) (intptr_t) p;
}

JNIEXPORT void JNICALL FN(destroyNativeApplication)(JNIEnv *env, jclass cls, jlong handle) {
    free(preview(handle));
}

JNIEXPORT void JNICALL FN(onResume)(JNIEnv *env, jclass cls, jlong handle, jobject context) {
    if (handle != 0) {
        preview(handle)->resumed = 1;
        report(env, "resume", preview(handle));
    }
}

JNIEXPORT void JNICALL FN(onPause)(JNIEnv *env, jclass cls, jlong handle) {
    if (handle != 0) {
        preview(handle)->resumed = 0;
        report(env, "pause", preview(handle));
    }
}

JNIEXPORT void JNICALL FN(onSetRotation)(JNIEnv *env, jclass cls, jlong handle, jfloat x, jfloat y, jfloat k) {
    if (handle != 0) {
        preview(handle)->rotationX += x;
        preview(handle)->rotationY += y;
        report(env, "rotate", preview(handle));
    }
}

/* k is the change of the fingers' spacing in pixels; 100 px doubles the scale. */
JNIEXPORT void JNICALL FN(onSetScale)(JNIEnv *env, jclass cls, jlong handle, jfloat k) {
    if (handle != 0) {
        Preview *p = preview(handle);
        p->scale *= 1.0f + k / 100.0f;
        if (p->scale < 0.1f) {
            p->scale = 0.1f;
        }
        report(env, "scale", p);
    }
}

JNIEXPORT void JNICALL FN(onGlSurfaceCreated)(JNIEnv *env, jclass cls, jlong handle, jstring filePath,
                                              jstring previewPath, jint w, jint h) {
    if (handle == 0) {
        return;
    }
    Preview *p = preview(handle);
    const char *path = (*env)->GetStringUTFChars(env, filePath, NULL);
    FILE *obj = fopen(path, "r");
    if (obj == NULL) {
        char message[512];
        snprintf(message, sizeof message, "cannot read model %s", path);
        (*env)->ReleaseStringUTFChars(env, filePath, path);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), message);
        return;
    }
    (*env)->ReleaseStringUTFChars(env, filePath, path);
    char line[1024];
    p->vertices = 0;
    p->faces = 0;
    while (fgets(line, sizeof line, obj) != NULL) {
        if (strncmp(line, "v ", 2) == 0) {
            p->vertices++;
        } else if (strncmp(line, "f ", 2) == 0) {
            p->faces++;
        }
    }
    fclose(obj);
    p->loaded = 1;
    p->width = w;
    p->height = h;
    report(env, "load", p);
}

JNIEXPORT void JNICALL FN(onGlSurfaceDrawFrame)(JNIEnv *env, jclass cls, jlong handle) {
    if (handle != 0 && preview(handle)->loaded) {
        preview(handle)->frames++;
        report(env, "draw", preview(handle));
    }
}

JNIEXPORT void JNICALL FN(onDisplayGeometryChanged)(JNIEnv *env, jclass cls, jlong handle, jint rotation,
                                                    jint w, jint h) {
    if (handle != 0) {
        preview(handle)->displayRotation = rotation;
        preview(handle)->width = w;
        preview(handle)->height = h;
        report(env, "display", preview(handle));
    }
}

JNIEXPORT void JNICALL FN(onSetBackgroundColor)(JNIEnv *env, jclass cls, jlong handle, jfloat r, jfloat g,
                                                jfloat b, jfloat a) {
    if (handle != 0) {
        float colour[4] = {r, g, b, a};
        memcpy(preview(handle)->background, colour, sizeof colour);
        report(env, "background", preview(handle));
    }
}

JNIEXPORT void JNICALL FN(onSetModelType)(JNIEnv *env, jclass cls, jlong handle, jint type) {
    if (handle != 0) {
        preview(handle)->modelType = type;
    }
}

JNIEXPORT void JNICALL FN(onSetRenderType)(JNIEnv *env, jclass cls, jlong handle, jint type) {
    if (handle != 0) {
        preview(handle)->renderType = type;
    }
}

/* 0 until the model is read, 100 once a frame of it was drawn. */
JNIEXPORT jint JNICALL FN(onGetProgress)(JNIEnv *env, jclass cls, jlong handle) {
    if (handle == 0 || !preview(handle)->loaded) {
        return 0;
    }
    return preview(handle)->frames > 0 ? 100 : 95;
}
