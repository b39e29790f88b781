// Stand-in for the AndroidX alert dialog builder as built into this app; it hands on to
// android.app.AlertDialog.Builder.
package androidx.appcompat.app

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class d_2 {
    class Params {
        var k = true
    }

    class a_2(context: Context) {
        val a = Params()
        private val builder = AlertDialog.Builder(context)

        fun e(titleId: Int) = apply { builder.setTitle(titleId) }

        fun b(messageId: Int) = apply { builder.setMessage(messageId) }

        fun d(textId: Int, listener: DialogInterface.OnClickListener) = apply { builder.setPositiveButton(textId, listener) }

        fun c(textId: Int, listener: DialogInterface.OnClickListener) = apply { builder.setNegativeButton(textId, listener) }

        fun f(): AlertDialog = builder.setCancelable(a.k).show()
    }
}
