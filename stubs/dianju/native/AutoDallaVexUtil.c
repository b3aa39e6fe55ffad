/*
 * Stands in for DianJu's native renderer library libAutoDallaVexUtil.so (the AIP/PDF engine behind
 * dallaVex.DallaVexUtil and com.caltemex.showpdf.DJContentView), which is built for phones only and not
 * served. Built for this host by tools/prepare.py into target/native/libAutoDallaVexUtil.so.
 *
 * It does the plain work of the calls the signing sheet makes, not AIP:
 * - openData, openTempData, openObj, openTempObj keep the document's bytes under a handle (1, 2, ...; 0 when
 *   opening fails). openObj("") opens a new, empty document. A PDF reports the pages it declares
 *   (/Type /Page objects) and the size of its first /MediaBox; any other document is one plain page of
 *   793 x 1123 (A4 at 96 dpi, the page DJContentView's note code measures against).
 * - setAndroidPageInfo, attachPageBmp, drawAndroidPage, drawDraftPage draw the current page into the attached
 *   android.graphics.Bitmap: a white page (kept as it is when SET_DRAWPAGE_CLEARBK is "0") with the pen strokes
 *   drawn on that page. drawAndroidPageEx does so for the page it names (0 when the handle has no document or no
 *   such page). The document's own content is not rendered.
 * - setPenProp (width in bitmap pixels, colour with red and blue swapped as the SDK takes it) and drawPen
 *   (command 0 adds a point to the open stroke or starts one, 1 ends it, 2 erases the strokes under the
 *   point; x and y in bitmap pixels) record strokes in page units; drawPen returns the bitmap rectangle it
 *   drew {left, top, right, bottom}. undo drops the last stroke, undoAll every stroke.
 * - getData, getAIPData, saveFile, saveFileEx give or write the document as saved: its bytes followed by one
 *   line per stroke,
 *       %DJ-STANDIN-PEN page=<page from 0> width=<page units> color=<rrggbb> points=<x>,<y> <x>,<y> ...
 *   (a PDF comment line; with no stroke the bytes are the document unchanged). Opening such a document takes
 *   the lines back as its strokes. saveFile(handle, "") writes to the file openObj opened, if any.
 * - setValue takes the SET_* settings; the stand-in document has no form fields or notes, so other names are
 *   refused and hitTest finds no node ("errorcode:-1").
 * Every other native method of DallaVexUtil is absent (UnsatisfiedLinkError when called).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PEN_TAG "\n%DJ-STANDIN-PEN "

typedef struct {
    int page;
    float width;
    int color;
    int count, capacity;
    float *points;
} Stroke;

typedef struct {
    unsigned char *bytes;
    long length;
    char *path;
    int pages, currentPage;
    float pageWidth, pageHeight;
    Stroke *strokes;
    int strokeCount, strokeCapacity;
    int strokeOpen;
    int penSize, penColor;
    float zoom;
    int srcLeft, srcTop;
    int clearBackground;
    jobject bitmap;
} Document;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Document **documents;
static int documentCount;

static Document *find(int handle) {
    return handle > 0 && handle <= documentCount ? documents[handle - 1] : NULL;
}

static const unsigned char *search(const unsigned char *from, const unsigned char *end, const char *text) {
    size_t n = strlen(text);
    for (; from + n <= end; from++) {
        if (memcmp(from, text, n) == 0) {
            return from;
        }
    }
    return NULL;
}

static int isSpace(unsigned char c) {
    return c == ' ' || c == '\r' || c == '\n' || c == '\t';
}

static Stroke *addStroke(Document *d, int page, float width, int color) {
    if (d->strokeCount == d->strokeCapacity) {
        d->strokeCapacity = d->strokeCapacity ? d->strokeCapacity * 2 : 8;
        d->strokes = realloc(d->strokes, d->strokeCapacity * sizeof(Stroke));
    }
    Stroke *s = &d->strokes[d->strokeCount++];
    memset(s, 0, sizeof(Stroke));
    s->page = page;
    s->width = width;
    s->color = color;
    return s;
}

static void addPoint(Stroke *s, float x, float y) {
    if (s->count == s->capacity) {
        s->capacity = s->capacity ? s->capacity * 2 : 32;
        s->points = realloc(s->points, s->capacity * 2 * sizeof(float));
    }
    s->points[s->count * 2] = x;
    s->points[s->count * 2 + 1] = y;
    s->count++;
}

/* Pages and page size as the document declares them, its own bytes apart from the stroke lines, which become strokes. */
static void readDocument(Document *d) {
    const unsigned char *start = d->bytes, *end = d->bytes + d->length;
    const unsigned char *pen = search(start, end, PEN_TAG);
    if (pen != NULL) {
        d->length = pen - start;
        while (pen != NULL) {
            const unsigned char *line = pen + 1, *next = search(line, end, PEN_TAG);
            const unsigned char *stop = next != NULL ? next : end;
            char *text = strndup((const char *) line, stop - line);
            int page = 0, color = 0, used = 0;
            float width = 1;
            if (sscanf(text, "%%DJ-STANDIN-PEN page=%d width=%f color=%x points=%n", &page, &width, &color, &used) == 3 && used > 0) {
                Stroke *s = addStroke(d, page, width, color | 0xff000000);
                float x, y;
                int step;
                for (char *p = text + used; sscanf(p, "%f,%f%n", &x, &y, &step) == 2; p += step) {
                    addPoint(s, x, y);
                }
            }
            free(text);
            pen = next;
        }
    }
    d->pages = 0;
    d->pageWidth = 793;
    d->pageHeight = 1123;
    if (d->length > 5 && memcmp(start, "%PDF-", 5) == 0) {
        end = start + d->length;
        for (const unsigned char *p = search(start, end, "/Type"); p != NULL; p = search(p + 1, end, "/Type")) {
            const unsigned char *q = p + 5;
            while (q < end && isSpace(*q)) {
                q++;
            }
            if (q + 5 <= end && memcmp(q, "/Page", 5) == 0 && (q + 5 == end || q[5] != 's')) {
                d->pages++;
            }
        }
        const unsigned char *box = search(start, end, "/MediaBox");
        if (box != NULL) {
            char text[128] = {0};
            const unsigned char *q = box + 9;
            while (q < end && (isSpace(*q) || *q == '[')) {
                q++;
            }
            memcpy(text, q, end - q < 127 ? end - q : 127);
            float x0, y0, x1, y1;
            if (sscanf(text, "%f %f %f %f", &x0, &y0, &x1, &y1) == 4 && x1 > x0 && y1 > y0) {
                d->pageWidth = x1 - x0;
                d->pageHeight = y1 - y0;
            }
        }
    }
    if (d->pages == 0) {
        d->pages = 1;
    }
}

static int openDocument(unsigned char *bytes, long length, const char *path) {
    Document *d = calloc(1, sizeof(Document));
    d->bytes = bytes;
    d->length = length;
    d->path = path != NULL ? strdup(path) : NULL;
    d->penSize = 1;
    d->penColor = 0xff000000;
    d->zoom = 1;
    d->clearBackground = 1;
    readDocument(d);
    documents = realloc(documents, (documentCount + 1) * sizeof(Document *));
    documents[documentCount++] = d;
    return documentCount;
}

static int openBytes(JNIEnv *env, jbyteArray data) {
    if (data == NULL) {
        return 0;
    }
    long length = (*env)->GetArrayLength(env, data);
    unsigned char *bytes = malloc(length + 1);
    (*env)->GetByteArrayRegion(env, data, 0, length, (jbyte *) bytes);
    pthread_mutex_lock(&lock);
    int handle = openDocument(bytes, length, NULL);
    pthread_mutex_unlock(&lock);
    return handle;
}

static int openFile(JNIEnv *env, jstring fileURL, int keepPath) {
    const char *path = fileURL != NULL ? (*env)->GetStringUTFChars(env, fileURL, NULL) : NULL;
    int handle = 0;
    pthread_mutex_lock(&lock);
    if (path == NULL || path[0] == 0) {
        handle = openDocument(malloc(1), 0, NULL);
    } else {
        FILE *f = fopen(path, "rb");
        if (f != NULL) {
            fseek(f, 0, SEEK_END);
            long length = ftell(f);
            fseek(f, 0, SEEK_SET);
            unsigned char *bytes = malloc(length + 1);
            if (fread(bytes, 1, length, f) == (size_t) length) {
                handle = openDocument(bytes, length, keepPath ? path : NULL);
            } else {
                free(bytes);
            }
            fclose(f);
        }
    }
    pthread_mutex_unlock(&lock);
    if (path != NULL) {
        (*env)->ReleaseStringUTFChars(env, fileURL, path);
    }
    return handle;
}

/* The document as saved: its bytes, then one line per stroke. */
static unsigned char *saved(Document *d, long *length) {
    long size = d->length + 1;
    for (int i = 0; i < d->strokeCount; i++) {
        size += 96 + d->strokes[i].count * 32L;
    }
    unsigned char *out = malloc(size);
    memcpy(out, d->bytes, d->length);
    long n = d->length;
    for (int i = 0; i < d->strokeCount; i++) {
        Stroke *s = &d->strokes[i];
        n += sprintf((char *) out + n, "\n%%DJ-STANDIN-PEN page=%d width=%.2f color=%06x points=", s->page, s->width, s->color & 0xffffff);
        for (int k = 0; k < s->count; k++) {
            n += sprintf((char *) out + n, k ? " %.2f,%.2f" : "%.2f,%.2f", s->points[k * 2], s->points[k * 2 + 1]);
        }
    }
    if (d->strokeCount > 0) {
        out[n++] = '\n';
    }
    *length = n;
    return out;
}

/* Stroke segment (page units) to bitmap pixels: distance-to-segment fill of the pixels in rect. */
static void paintSegment(Document *d, jint *pixels, int left, int top, int width, int height,
                         Stroke *s, float ax, float ay, float bx, float by) {
    float radius = s->width * d->zoom / 2;
    if (radius < 0.75f) {
        radius = 0.75f;
    }
    ax = ax * d->zoom - d->srcLeft;
    ay = ay * d->zoom - d->srcTop;
    bx = bx * d->zoom - d->srcLeft;
    by = by * d->zoom - d->srcTop;
    float dx = bx - ax, dy = by - ay, squared = dx * dx + dy * dy;
    for (int y = top; y < top + height; y++) {
        for (int x = left; x < left + width; x++) {
            float px = x + 0.5f - ax, py = y + 0.5f - ay;
            float t = squared > 0 ? (px * dx + py * dy) / squared : 0;
            t = t < 0 ? 0 : t > 1 ? 1 : t;
            float ex = px - t * dx, ey = py - t * dy;
            if (ex * ex + ey * ey <= radius * radius) {
                pixels[(y - top) * width + (x - left)] = s->color;
            }
        }
    }
}

static void paintStroke(Document *d, jint *pixels, int left, int top, int width, int height, Stroke *s) {
    for (int k = 0; k < s->count; k++) {
        int from = k > 0 ? k - 1 : 0;
        paintSegment(d, pixels, left, top, width, height, s,
                     s->points[from * 2], s->points[from * 2 + 1], s->points[k * 2], s->points[k * 2 + 1]);
    }
}

static int bitmapSize(JNIEnv *env, jobject bitmap, int *width, int *height) {
    jclass type = (*env)->GetObjectClass(env, bitmap);
    *width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, type, "getWidth", "()I"));
    *height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, type, "getHeight", "()I"));
    return *width > 0 && *height > 0;
}

static void pixelsOf(JNIEnv *env, jobject bitmap, const char *method, jintArray array, int left, int top, int width, int height) {
    jclass type = (*env)->GetObjectClass(env, bitmap);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, type, method, "([IIIIIII)V"),
                           array, 0, width, left, top, width, height);
}

/* Draws the current page, or with stroke the rect of its last segment only, into the attached bitmap. */
static int paint(JNIEnv *env, Document *d, Stroke *stroke, int rect[4]) {
    int width, height;
    if (d->bitmap == NULL || !bitmapSize(env, d->bitmap, &width, &height)) {
        return 0;
    }
    int left = 0, top = 0, right = width, bottom = height;
    if (stroke != NULL) {
        int k = stroke->count - 1, from = k > 0 ? k - 1 : 0;
        float radius = stroke->width * d->zoom / 2 + 2;
        float ax = stroke->points[from * 2] * d->zoom - d->srcLeft, ay = stroke->points[from * 2 + 1] * d->zoom - d->srcTop;
        float bx = stroke->points[k * 2] * d->zoom - d->srcLeft, by = stroke->points[k * 2 + 1] * d->zoom - d->srcTop;
        left = (int) ((ax < bx ? ax : bx) - radius);
        top = (int) ((ay < by ? ay : by) - radius);
        right = (int) ((ax > bx ? ax : bx) + radius) + 1;
        bottom = (int) ((ay > by ? ay : by) + radius) + 1;
        left = left < 0 ? 0 : left;
        top = top < 0 ? 0 : top;
        right = right > width ? width : right;
        bottom = bottom > height ? height : bottom;
    }
    rect[0] = left;
    rect[1] = top;
    rect[2] = right;
    rect[3] = bottom;
    if (right <= left || bottom <= top) {
        return 1;
    }
    int w = right - left, h = bottom - top;
    jintArray array = (*env)->NewIntArray(env, w * h);
    if (array == NULL) {
        return 0;
    }
    jint *pixels = calloc((size_t) w * h, sizeof(jint));
    if (stroke != NULL || !d->clearBackground) {
        pixelsOf(env, d->bitmap, "getPixels", array, left, top, w, h);
        (*env)->GetIntArrayRegion(env, array, 0, w * h, pixels);
    } else {
        for (long i = 0; i < (long) w * h; i++) {
            pixels[i] = (jint) 0xffffffff;
        }
    }
    if (stroke != NULL) {
        int k = stroke->count - 1, from = k > 0 ? k - 1 : 0;
        paintSegment(d, pixels, left, top, w, h, stroke, stroke->points[from * 2], stroke->points[from * 2 + 1],
                     stroke->points[k * 2], stroke->points[k * 2 + 1]);
    } else {
        for (int i = 0; i < d->strokeCount; i++) {
            if (d->strokes[i].page == d->currentPage) {
                paintStroke(d, pixels, left, top, w, h, &d->strokes[i]);
            }
        }
    }
    (*env)->SetIntArrayRegion(env, array, 0, w * h, pixels);
    pixelsOf(env, d->bitmap, "setPixels", array, left, top, w, h);
    (*env)->DeleteLocalRef(env, array);
    free(pixels);
    return 1;
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_openData(JNIEnv *env, jobject self, jbyteArray fileData) {
    return openBytes(env, fileData);
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_openTempData(JNIEnv *env, jobject self, jbyteArray fileData) {
    return openBytes(env, fileData);
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_openObj(JNIEnv *env, jobject self, jstring fileURL, jint openFlag) {
    return openFile(env, fileURL, 1);
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_openTempObj(JNIEnv *env, jobject self, jstring fileURL) {
    return openFile(env, fileURL, 0);
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_getPageCount(JNIEnv *env, jobject self, jint handle) {
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    int pages = d != NULL ? d->pages : 0;
    pthread_mutex_unlock(&lock);
    return pages;
}

JNIEXPORT jfloat JNICALL Java_dallaVex_DallaVexUtil_getPageWidth(JNIEnv *env, jobject self, jint handle) {
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    float width = d != NULL ? d->pageWidth : 0;
    pthread_mutex_unlock(&lock);
    return width;
}

JNIEXPORT jfloat JNICALL Java_dallaVex_DallaVexUtil_getPageHeight(JNIEnv *env, jobject self, jint handle) {
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    float height = d != NULL ? d->pageHeight : 0;
    pthread_mutex_unlock(&lock);
    return height;
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_gotoPage(JNIEnv *env, jobject self, jint handle, jint page) {
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    int ok = d != NULL && page >= 0 && page < d->pages;
    if (ok) {
        d->currentPage = page;
        d->strokeOpen = 0;
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_setValue(JNIEnv *env, jobject self, jint handle, jstring name, jstring value) {
    const char *key = (*env)->GetStringUTFChars(env, name, NULL);
    const char *text = value != NULL ? (*env)->GetStringUTFChars(env, value, NULL) : "";
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    int ok = strncmp(key, "SET_", 4) == 0;
    if (ok && d != NULL && strcmp(key, "SET_DRAWPAGE_CLEARBK") == 0) {
        d->clearBackground = strcmp(text, "0") != 0;
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, name, key);
    if (value != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, text);
    }
    return ok;
}

JNIEXPORT jstring JNICALL Java_dallaVex_DallaVexUtil_hitTest(JNIEnv *env, jobject self, jint handle, jint x, jint y) {
    return (*env)->NewStringUTF(env, "errorcode:-1");
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_setAndroidPageInfo(JNIEnv *env, jobject self, jint handle, jfloat zoomX,
                                                                     jfloat zoomY, jint srcLeft, jint srcTop, jint width, jint height) {
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    int ok = d != NULL && zoomX > 0;
    if (ok) {
        d->zoom = zoomX;
        d->srcLeft = srcLeft;
        d->srcTop = srcTop;
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_attachPageBmp(JNIEnv *env, jobject self, jobject bitmap, jint handle) {
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    int ok = d != NULL && bitmap != NULL;
    if (ok) {
        if (d->bitmap != NULL) {
            (*env)->DeleteGlobalRef(env, d->bitmap);
        }
        d->bitmap = (*env)->NewGlobalRef(env, bitmap);
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_detachPageBmp(JNIEnv *env, jobject self, jobject bitmap, jint handle) {
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    int ok = d != NULL && d->bitmap != NULL && (*env)->IsSameObject(env, d->bitmap, bitmap);
    if (ok) {
        (*env)->DeleteGlobalRef(env, d->bitmap);
        d->bitmap = NULL;
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_drawAndroidPage(JNIEnv *env, jobject self, jint handle) {
    int rect[4];
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    int ok = d != NULL && paint(env, d, NULL, rect);
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_drawAndroidPageEx(JNIEnv *env, jobject self, jint handle, jint page, jint flag) {
    int rect[4];
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    int ok = d != NULL && page >= 0 && page < d->pages;
    if (ok) {
        int current = d->currentPage;
        d->currentPage = page;
        ok = paint(env, d, NULL, rect);
        d->currentPage = current;
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_drawDraftPage(JNIEnv *env, jobject self, jint handle) {
    return Java_dallaVex_DallaVexUtil_drawAndroidPage(env, self, handle);
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_cancelDrawPage(JNIEnv *env, jobject self, jint handle) {
    /* Pages are drawn while the call lasts: there is never a drawing in progress to cancel. */
    pthread_mutex_lock(&lock);
    int ok = find(handle) != NULL;
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_setPenProp(JNIEnv *env, jobject self, jint handle, jint size, jint color) {
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    int ok = d != NULL && size > 0;
    if (ok) {
        d->penSize = size;
        d->penColor = (int) (0xff000000u | (color & 0xff) << 16 | (color & 0xff00) | ((color >> 16) & 0xff));
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jintArray JNICALL Java_dallaVex_DallaVexUtil_drawPen(JNIEnv *env, jobject self, jint handle, jint command,
                                                               jfloat x, jfloat y, jint level) {
    int rect[4] = {-1, -1, -1, -1};
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    int ok = d != NULL;
    if (ok) {
        float pageX = (x + d->srcLeft) / d->zoom, pageY = (y + d->srcTop) / d->zoom;
        if (command == 0) {
            Stroke *s = d->strokeOpen ? &d->strokes[d->strokeCount - 1]
                                      : addStroke(d, d->currentPage, d->penSize / d->zoom, d->penColor);
            d->strokeOpen = 1;
            addPoint(s, pageX, pageY);
            paint(env, d, s, rect);
        } else if (command == 1) {
            d->strokeOpen = 0;
        } else if (command == 2) {
            float reach = (d->penSize > 10 ? d->penSize : 10) / d->zoom;
            int kept = 0;
            for (int i = 0; i < d->strokeCount; i++) {
                Stroke *s = &d->strokes[i];
                int hit = 0;
                for (int k = 0; s->page == d->currentPage && k < s->count && !hit; k++) {
                    float ex = s->points[k * 2] - pageX, ey = s->points[k * 2 + 1] - pageY;
                    hit = ex * ex + ey * ey <= reach * reach;
                }
                if (hit) {
                    free(s->points);
                } else {
                    d->strokes[kept++] = *s;
                }
            }
            d->strokeCount = kept;
            d->strokeOpen = 0;
            paint(env, d, NULL, rect);
        } else {
            ok = 0;
        }
    }
    pthread_mutex_unlock(&lock);
    if (!ok) {
        return NULL;
    }
    jintArray result = (*env)->NewIntArray(env, 4);
    (*env)->SetIntArrayRegion(env, result, 0, 4, rect);
    return result;
}

static jint undo(int handle, int all) {
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    int ok = d != NULL && d->strokeCount > 0;
    while (ok && d->strokeCount > 0) {
        free(d->strokes[--d->strokeCount].points);
        if (!all) {
            break;
        }
    }
    if (d != NULL) {
        d->strokeOpen = 0;
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_undo(JNIEnv *env, jobject self, jint handle) {
    return undo(handle, 0);
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_undoAll(JNIEnv *env, jobject self, jint handle) {
    return undo(handle, 1);
}

static jbyteArray savedBytes(JNIEnv *env, int handle) {
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    long length = 0;
    unsigned char *bytes = d != NULL ? saved(d, &length) : NULL;
    pthread_mutex_unlock(&lock);
    if (bytes == NULL) {
        return NULL;
    }
    jbyteArray result = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, result, 0, length, (jbyte *) bytes);
    free(bytes);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_dallaVex_DallaVexUtil_getData(JNIEnv *env, jobject self, jint handle) {
    return savedBytes(env, handle);
}

JNIEXPORT jbyteArray JNICALL Java_dallaVex_DallaVexUtil_getAIPData(JNIEnv *env, jobject self, jint handle) {
    return savedBytes(env, handle);
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_saveFile(JNIEnv *env, jobject self, jint handle, jstring outFileURL) {
    const char *path = outFileURL != NULL ? (*env)->GetStringUTFChars(env, outFileURL, NULL) : NULL;
    pthread_mutex_lock(&lock);
    Document *d = find(handle);
    int ok = d != NULL;
    const char *target = path != NULL && path[0] != 0 ? path : d != NULL ? d->path : NULL;
    if (ok && target != NULL) {
        long length;
        unsigned char *bytes = saved(d, &length);
        FILE *f = fopen(target, "wb");
        ok = f != NULL && fwrite(bytes, 1, length, f) == (size_t) length;
        if (f != NULL) {
            ok = fclose(f) == 0 && ok;
        }
        free(bytes);
    }
    pthread_mutex_unlock(&lock);
    if (path != NULL) {
        (*env)->ReleaseStringUTFChars(env, outFileURL, path);
    }
    return ok;
}

JNIEXPORT jint JNICALL Java_dallaVex_DallaVexUtil_saveFileEx(JNIEnv *env, jobject self, jint handle, jstring outFileURL, jint retType) {
    return Java_dallaVex_DallaVexUtil_saveFile(env, self, handle, outFileURL);
}
