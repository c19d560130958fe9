// Stand-in for Lingver's LocaleStore (see ../Lingver.kt): the storage type that app/locale's copy
// of Lingver names. The app calls none of its members.
package com.yariksoffice.lingver.store

interface LocaleStore
