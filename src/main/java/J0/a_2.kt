package J0

/**
 * A file.
 */
class a_2
