/*
 * Holds a response code and message.
 */
package com.ixmerex.system.domain;

import lombok.Data;

@Data
public class SysRespon
{
    private String responCode;
    private String responMessage;
}
