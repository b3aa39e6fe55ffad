/*
 * Holds one integer file identifier that is fixed at construction.
 */
package fileshare

class FileRef(val fileId: Int)
