// Stand-in for the consent service's public classes (User Messaging Platform is not served here).
package j8

import android.content.Context
import g6.p0_2

/** Gives the one consent information of the application. */
object e_2 {
    fun a(context: Context) = p0_2.Q(context).c
}

/** The consent request's parameters. */
class c_2(builder: a_2) {
    val a = builder.a

    class a_2 {
        var a = false
    }
}

/** A consent form. */
interface a_2

class FormError(val a: Int, val b: String)

fun interface InfoUpdateListener {
    fun a()
}

fun interface FormLoadListener {
    fun a(form: a_2)
}

/** Told of a failed update or form load, and of a closed form (with no error). */
fun interface FormErrorListener {
    fun a(error: FormError?)
}
