/*
 * Contract for any search term: a type tag plus the text that is actually searched.
 */
package com.netease.cbg.module.search

interface SearchKeyword {
    val keywordType: String
    val searchWord: String
}
