// Stand-in for Lingver's UpdateLocaleDelegate (see Lingver.kt): the type that app/locale's copy
// of Lingver names. The app calls none of its members.
package com.yariksoffice.lingver

class UpdateLocaleDelegate
