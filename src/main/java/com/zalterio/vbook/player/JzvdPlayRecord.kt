package com.zalterio.vbook.player

/**
 * A remembered play position: key is the original video URL, record the position in ms.
 */
class JzvdPlayRecord(var key: Any, var record: Long)
