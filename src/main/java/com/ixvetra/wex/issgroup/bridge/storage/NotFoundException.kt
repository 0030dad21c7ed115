/*
 * Error Storage.getItem emits when a key has no stored value.
 */
package com.ixvetra.wex.issgroup.bridge.storage

import java.io.IOException

class NotFoundException(message: String) : IOException(message)
