/*
 * Pairs a UriPagination with a LinkInfo from the cloud entity package; neither may be null.
 */
package com.jalderex.core.domain.entity.listing

import com.jalderex.core.data.datasource.cloud.entity.LinkInfo

data class Page(

	val uriPagination : UriPagination,
	val link : LinkInfo
)
