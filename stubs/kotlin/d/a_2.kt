// Stand-in for kotlin.d.a_2, an obfuscated interface of the SDK that src/main/java/kotlin/d/c_2.kt extends
// (its real code can't be had). It declares nothing, so c_2 keeps no members either.
package kotlin.d

interface a_2<R>
