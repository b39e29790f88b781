// Stand-in for the AndroidX lifecycle observer and owner as built into this app.
package androidx.lifecycle

interface k_2

interface c_2 {
    fun a(owner: k_2)
    fun b(owner: k_2)
    fun c(owner: k_2)
    fun e(owner: k_2)
    fun g(owner: k_2)
    fun h(owner: k_2)
}
