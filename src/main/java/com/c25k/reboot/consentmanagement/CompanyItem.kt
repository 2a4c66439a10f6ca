package com.c25k.reboot.consentmanagement

/**
 * One row of the consent list: a header, a company whose terms the user accepts or declines, or a
 * permission. Its view type is a ConsentItemsBuilder.ConsentItemType.
 */
class CompanyItem(
    val viewType: Int,
    val id: String?,
    val name: String?,
    val title: String?,
    val logo: Int,
    val description: String?,
    val termsUrl: String?,
    val accepted: Boolean
) {

    constructor(viewType: Int) : this(viewType, null, null, null, 0, null, null, false)

    constructor(viewType: Int, id: String, name: String, logo: Int, description: String, termsUrl: String, accepted: Boolean) :
            this(viewType, id, name, null, logo, description, termsUrl, accepted)

    constructor(viewType: Int, id: String, name: String, title: String, description: String, icon: Int) :
            this(viewType, id, name, title, icon, description, null, false)
}
