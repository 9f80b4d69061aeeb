/*
 * Response to a contact-list save: status, code, data and message.
 */
package com.quarara.m3.models

data class PojoSaveContactList(
    val status: String,
    val code: Int,
    val data: String,
    val msg: String
)
