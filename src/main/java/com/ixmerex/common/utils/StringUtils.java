/*
 * Exposes the Apache Commons Lang StringUtils helpers under the project package.
 */
package com.ixmerex.common.utils;

public class StringUtils extends org.apache.commons.lang3.StringUtils
{
}
