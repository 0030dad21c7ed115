/*
 * The error cases: no internet, failed connection, root detected.
 */
package com.ixvetra.wex.issgroup.util

enum class ErrorType {
    NO_INTERNET,
    CONNECTION_FAILED,
    ROOT_DETECTED
}
