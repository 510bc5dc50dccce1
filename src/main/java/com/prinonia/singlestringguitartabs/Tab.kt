package com.prinonia.singlestringguitartabs

/** One single-string tab: a child of the "Tabs" node. */
class Tab {
    var name: String? = null
    var data: String? = null
}
