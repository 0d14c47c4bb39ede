/*
 * Declares a generic interface that only extends its supertype, passing R through, adding no
 * members.
 */
package kotlin.d

interface c_2<R> : a_2<R>
