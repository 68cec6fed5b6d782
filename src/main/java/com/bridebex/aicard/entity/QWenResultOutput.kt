/*
 * Output section of QWenResult, holding the list of choices it carries.
 */
package com.bridebex.aicard.entity

data class QWenResultOutput(
    val choices: List<Choice>
)
