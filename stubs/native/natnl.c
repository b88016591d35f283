/* Stand-in for the vendor's native NAT tunnel library "natnl" (loaded as natnl-2.1.1.13 when the
 * app starts its tunnel). No relay or NAT traversal: a call's tunnel forwards each local port
 * (127.0.0.1:lport) to the callee's port on this machine (127.0.0.1:rport), where the router
 * stand-in listens. Only the JNI functions the app calls are here; state is a small static table
 * under one mutex. Error codes other than 60000001/4/5/8 are this stand-in's own. */
#include <jni.h>
#include <errno.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>
#include <sys/time.h>

#define E_BIND 60000001      /* a local port could not be bound */
#define E_PARAM 60000002     /* missing config or bad argument */
#define E_INITED 60000004    /* already initialized */
#define E_NOINIT 60000005    /* not initialized */
#define E_NOCALL 60000006    /* unknown call id */
#define E_MAXCALLS 60000008  /* max_calls tunnels already open */
#define MAXCALLS 16
#define MAXPORTS 8
#define MAXCONN 32

struct port { int lfd, rport, timeout, running; pthread_t th; };
struct call { int id, nport; struct port p[MAXPORTS]; };

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static struct call calls[MAXCALLS];
static int cfg_set, inited, max_calls, tnl_timeout, next_id = 1;
static char device_id[256], device_pwd[256];

static int get_int(JNIEnv *env, jobject o, const char *name) {
    return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I"));
}

/* Copies a String field into out; "" when it is null. */
static void get_str(JNIEnv *env, jobject o, const char *name, char *out, size_t len) {
    jstring s = (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "Ljava/lang/String;"));
    out[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c) { snprintf(out, len, "%s", c); (*env)->ReleaseStringUTFChars(env, s, c); }
    (*env)->DeleteLocalRef(env, s);
}

static void set_int(JNIEnv *env, jobject o, const char *name, int v) {
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I"), v);
}

static void set_str(JNIEnv *env, jobject o, const char *name, const char *v) {
    (*env)->SetObjectField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "Ljava/lang/String;"), (*env)->NewStringUTF(env, v));
}

static struct sockaddr_in loopback(int port) {
    struct sockaddr_in a = { .sin_family = AF_INET, .sin_port = htons(port) };
    a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    return a;
}

/* Reads what is there on from and writes it all to to; -1 when either side is closed. */
static int pump(int from, int to) {
    char buf[16384];
    ssize_t r = recv(from, buf, sizeof buf, 0), w;
    if (r <= 0) return -1;
    for (ssize_t o = 0; o < r; o += w)
        if ((w = send(to, buf + o, r - o, MSG_NOSIGNAL)) <= 0) return -1;
    return 0;
}

/* One thread per tunnel port: accepts on lfd, connects each client to 127.0.0.1:rport and copies
 * both ways with poll. Ends, closing its connections, once lfd is shut down. */
static void *forward(void *arg) {
    struct port *p = arg;
    struct pollfd fds[1 + 2 * MAXCONN] = { { .fd = p->lfd, .events = POLLIN } };
    struct timeval tv = { .tv_sec = p->timeout };
    int n = 1;
    for (;;) {
        if (poll(fds, n, -1) < 0) { if (errno == EINTR) continue; break; }
        if (fds[0].revents & (POLLHUP | POLLERR | POLLNVAL)) break;
        /* pairs (client, server) from the last one down, so moving the last pair is safe */
        for (int i = n - 2; i >= 1; i -= 2) {
            if ((fds[i].revents && pump(fds[i].fd, fds[i + 1].fd) < 0) ||
                (fds[i + 1].revents && pump(fds[i + 1].fd, fds[i].fd) < 0)) {
                close(fds[i].fd); close(fds[i + 1].fd);
                fds[i] = fds[n - 2]; fds[i + 1] = fds[n - 1]; n -= 2;
            }
        }
        if (!(fds[0].revents & POLLIN)) continue;
        int c = accept(p->lfd, NULL, NULL), s;
        if (c < 0) continue;
        struct sockaddr_in a = loopback(p->rport);
        if (n >= 1 + 2 * MAXCONN || (s = socket(AF_INET, SOCK_STREAM, 0)) < 0) { close(c); continue; }
        /* the tunnel timeout bounds the connect and each blocked send */
        if (tv.tv_sec > 0) {
            setsockopt(c, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
            setsockopt(s, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
        }
        if (connect(s, (struct sockaddr *)&a, sizeof a) < 0) { close(c); close(s); continue; }
        fds[n++] = (struct pollfd){ .fd = c, .events = POLLIN };
        fds[n++] = (struct pollfd){ .fd = s, .events = POLLIN };
    }
    for (int i = 1; i < n; i++) close(fds[i].fd);
    return NULL;
}

/* Hangs up a call: shuts down each listening socket so its thread leaves poll, joins it, closes. */
static void stop_call(struct call *c) {
    for (int i = 0; i < c->nport; i++) {
        shutdown(c->p[i].lfd, SHUT_RDWR);
        if (c->p[i].running) pthread_join(c->p[i].th, NULL);
        close(c->p[i].lfd);
    }
    memset(c, 0, sizeof *c);
}

static struct call *find_call(int id) {
    for (int i = 0; i < MAXCALLS; i++) if (id > 0 && calls[i].id == id) return &calls[i];
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_teltario_natapi_NatNativeAPI_NatSetCfg(JNIEnv *env, jclass cls, jobject cfg) {
    char id[256], pwd[256];
    if (cfg == NULL) return E_PARAM;
    get_str(env, cfg, "device_id", id, sizeof id);
    get_str(env, cfg, "device_pwd", pwd, sizeof pwd);
    if (!id[0] || !pwd[0]) return E_PARAM;
    pthread_mutex_lock(&mu);
    strcpy(device_id, id); strcpy(device_pwd, pwd);
    max_calls = get_int(env, cfg, "max_calls");
    tnl_timeout = get_int(env, cfg, "tnl_timeout_sec");
    cfg_set = 1;
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_teltario_natapi_NatNativeAPI_NatLibInit__Lcom_teltario_natapi_NatConfig_2(JNIEnv *env, jclass cls, jobject cfg) {
    pthread_mutex_lock(&mu);
    int r = inited ? E_INITED : !cfg_set ? E_PARAM : 0;
    if (r == 0) inited = 1;
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_com_teltario_natapi_NatNativeAPI_NatDeinit__(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&mu);
    int r = inited ? 0 : E_NOINIT;
    for (int i = 0; inited && i < MAXCALLS; i++) if (calls[i].id) stop_call(&calls[i]);
    inited = 0;
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_com_teltario_natapi_NatNativeAPI_NatMakeCall__Lcom_teltario_natapi_CallInfo_2Lcom_teltario_natapi_NatTnlInfo_2(JNIEnv *env, jclass cls, jobject ci, jobject info) {
    time_t t0 = time(NULL);
    struct call *c = NULL;
    int open = 0, r = 0;
    if (ci == NULL || info == NULL) return E_PARAM;
    pthread_mutex_lock(&mu);
    int limit = max_calls > 0 && max_calls < MAXCALLS ? max_calls : MAXCALLS;
    for (int i = MAXCALLS - 1; i >= 0; i--) if (calls[i].id) open++; else c = &calls[i];
    jobjectArray ports = (*env)->GetObjectField(env, ci, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, ci), "tnl_ports", "[Lcom/teltario/natapi/NatTnlPort;"));
    int n = get_int(env, ci, "tnl_port_cnt");
    int len = ports ? (*env)->GetArrayLength(env, ports) : 0;
    if (n > len) n = len;
    if (!inited) r = E_NOINIT;
    else if (open >= limit || c == NULL) r = E_MAXCALLS;
    else if (n <= 0 || n > MAXPORTS) r = E_PARAM;
    /* binds every local port first; on a failure closes those already bound */
    for (int i = 0; r == 0 && i < n; i++) {
        char lp[16], rp[16];
        jobject tp = (*env)->GetObjectArrayElement(env, ports, i);
        if (tp == NULL) { r = E_PARAM; break; }
        get_str(env, tp, "lport", lp, sizeof lp);
        get_str(env, tp, "rport", rp, sizeof rp);
        (*env)->DeleteLocalRef(env, tp);
        struct sockaddr_in a = loopback(atoi(lp));
        int fd = socket(AF_INET, SOCK_STREAM, 0), one = 1;
        if (fd >= 0) setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one);
        if (fd < 0 || atoi(lp) <= 0 || atoi(lp) > 65535 || atoi(rp) <= 0 || atoi(rp) > 65535 ||
            bind(fd, (struct sockaddr *)&a, sizeof a) < 0 || listen(fd, 16) < 0) {
            if (fd >= 0) close(fd);
            r = E_BIND;
            break;
        }
        c->p[c->nport++] = (struct port){ .lfd = fd, .rport = atoi(rp), .timeout = tnl_timeout };
    }
    /* then starts one forwarding thread per port */
    for (int i = 0; r == 0 && i < c->nport; i++) {
        if (pthread_create(&c->p[i].th, NULL, forward, &c->p[i]) != 0) r = E_PARAM;
        else c->p[i].running = 1;
    }
    if (ports) (*env)->DeleteLocalRef(env, ports);
    if (r != 0 && c != NULL) stop_call(c);
    if (r == 0) {
        c->id = next_id++;
        set_int(env, info, "call_id", c->id);
        set_int(env, info, "inst_id", get_int(env, ci, "instance_id"));
        set_int(env, info, "state", 1);
        set_int(env, info, "status_code", 200);
        set_int(env, info, "tnl_type", 1);
        set_int(env, info, "tnl_build_spent_sec", (int)(time(NULL) - t0));
        set_str(env, info, "state_text", "CONFIRMED");
        set_str(env, info, "status_text", "OK");
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_com_teltario_natapi_NatNativeAPI_NatReadTnlStatus(JNIEnv *env, jclass cls, jint id) {
    pthread_mutex_lock(&mu);
    int r = find_call(id) ? 200 : 404;
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_com_teltario_natapi_NatNativeAPI_NatHangupcall__I(JNIEnv *env, jclass cls, jint id) {
    pthread_mutex_lock(&mu);
    struct call *c = find_call(id);
    if (c) stop_call(c);
    pthread_mutex_unlock(&mu);
    return c ? 0 : E_NOCALL;
}
