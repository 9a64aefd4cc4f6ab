/*
 * Upload result: a status flag, a nullable file URL and error message, and size and type check
 * flags.
 */
package com.calbevio.com.pk.Model

data class FileUploadResponse(
    val status: Boolean,
    val file_url: String?,
    val file_size_exceeded: Boolean,
    val file_type_valid: Boolean,
    val error_message: String?
)
