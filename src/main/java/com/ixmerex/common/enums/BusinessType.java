/*
 * Kind of operation recorded with each @Log entry by LogAspect.
 */
package com.ixmerex.common.enums;

public enum BusinessType
{
    INSERT, UPDATE, DELETE, EXPORT
}
