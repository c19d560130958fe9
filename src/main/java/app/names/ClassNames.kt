package app.names

import app.names.types.ClassNameKeys
import app.names.types.ClassNameValues

object ClassNames {
    /**
     * canonicalName is null for local or anonymous classes, so this cast would throw at first
     * access rather than yield null.
     */
    val keysClassName = ClassNameKeys::class.java.canonicalName as String

    val valuesClassName = ClassNameValues::class.java.canonicalName as String
}
