/*
 * Holds a template's key, title, description, link and notice text, plus its Privilege list.
 */
package com.zenbefen.android.lib_architecture.model

data class Template(
    val privileges: List<Privilege>,
    val template_desc: String,
    val template_href: String,
    val template_key: String,
    val template_notice: String,
    val template_title: String
)
