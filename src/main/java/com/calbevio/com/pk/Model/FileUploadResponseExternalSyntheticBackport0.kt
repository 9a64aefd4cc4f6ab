/*
 * Declares an empty class with no fields, state or behavior.
 */
package com.calbevio.com.pk.Model

class FileUploadResponseExternalSyntheticBackport0 {
}
