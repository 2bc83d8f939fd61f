/*
 * Declares an empty class DialogExt with no members or behavior.
 */
package com.torravio.common.utils

class DialogExt
