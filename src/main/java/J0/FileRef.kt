package J0

/**
 * A file.
 */
class FileRef
