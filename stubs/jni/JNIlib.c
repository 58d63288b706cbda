/*
 * Stand-in for the native library behind draderix.raidscape.main.JNIlib (libJNIlib.so), which
 * the alert daemon (sanscape_drd) loads with System.loadLibrary("JNIlib"). The real library
 * checks the configuration tool's login against the operating system's users and collects the
 * host's event log; it is not in the tree.
 *
 * Settings (environment of the daemon):
 *   DR_USER      the only user the configuration tool may log in as (e.g. ssconfig)
 *   DR_PASSWORD  that user's password
 * CheckUserPassword returns 1 for exactly that user and password, else 0 (also when either
 * setting is missing). GetHostEventLogFile writes an empty host event log file.
 *
 * Build: see build.sh.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jint JNICALL Java_draderix_raidscape_main_JNIlib_CheckUserPassword(JNIEnv *env, jobject obj, jstring user, jstring passwd)
{
	const char *wantUser = getenv("DR_USER");
	const char *wantPwd = getenv("DR_PASSWORD");
	const char *u, *p;
	jint ok;

	if (wantUser == NULL || wantPwd == NULL || user == NULL || passwd == NULL)
		return 0;
	u = (*env)->GetStringUTFChars(env, user, NULL);
	p = (*env)->GetStringUTFChars(env, passwd, NULL);
	ok = (strcmp(u, wantUser) == 0 && strcmp(p, wantPwd) == 0) ? 1 : 0;
	(*env)->ReleaseStringUTFChars(env, user, u);
	(*env)->ReleaseStringUTFChars(env, passwd, p);
	return ok;
}

JNIEXPORT jboolean JNICALL Java_draderix_raidscape_main_JNIlib_GetHostEventLogFile(JNIEnv *env, jobject obj, jstring fileName, jint time, jint sizeLimit)
{
	const char *name = (*env)->GetStringUTFChars(env, fileName, NULL);
	FILE *f = fopen(name, "w");

	(*env)->ReleaseStringUTFChars(env, fileName, name);
	if (f == NULL)
		return JNI_FALSE;
	fclose(f);
	return JNI_TRUE;
}
