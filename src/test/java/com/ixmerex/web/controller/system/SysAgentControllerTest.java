/*
 * Exercises the agent endpoints over MockMvc as the admin user, against data in which user 2 is
 * linked to group 101 and agent record 1 holds group 101. Adding and removing group links, paging,
 * Excel export, lookup, edit and batch delete are each checked through the JSON the controller
 * returns. Within a test, later requests see the changes made by earlier ones.
 */
package com.ixmerex.web.controller.system;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;
import java.io.File;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

class SysAgentControllerTest extends ControllerTestBase
{
    /**
     * Body template: flag, then the user id, then a single group id in the list. The tests below
     * expect flag "1" to add links and "0" to remove them.
     */
    static final String ADD = "{\"flag\":\"%s\",\"userId\":%d,\"list\":[\"%d\"]}";

    @Test
    void addSysAgentOnlyForAgentUsersAndRemoves() throws Exception
    {
        send("admin", post("/system/agent/addSysAgent"), ADD.formatted("1", 2, 104)).andExpect(jsonPath("$.data", contains(101, 104)));
        // User 3 is expected to get no links, so the add only takes effect for users that count as
        // agents.
        send("admin", post("/system/agent/addSysAgent"), ADD.formatted("1", 3, 104)).andExpect(jsonPath("$.data", empty()));
        send("admin", post("/system/agent/addSysAgent"), ADD.formatted("0", 2, 101)).andExpect(jsonPath("$.data", contains(104)));
    }

    /**
     * NOT_SUPPORTED runs the test outside any transaction, so the final lookup sees only what the
     * failed requests left behind. The valid 104 in the first request must not stay once "x" makes
     * that request fail.
     */
    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    void addSysAgentFailureIsReportedAndUndone() throws Exception
    {
        send("admin", post("/system/agent/addSysAgent"), "{\"flag\":\"1\",\"userId\":2,\"list\":[\"104\",\"x\"]}")
                .andExpect(jsonPath("$.code").value(500));
        send("admin", post("/system/agent/addSysAgent"), ADD.formatted("1", 99, 104)).andExpect(jsonPath("$.code").value(500));
        as("admin", get("/system/agent/sysAgentlist?userId=2")).andExpect(jsonPath("$.data", contains(101)));
    }

    @Test
    void listIsPaged() throws Exception
    {
        send("admin", post("/system/agent/addSysAgent"), ADD.formatted("1", 2, 104));
        // With 101 and 104 both linked, page 2 of size 1 holds the second row, 104, while total
        // still counts both.
        as("admin", get("/system/agent/list?pageNum=2&pageSize=1"))
                .andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.rows[*].groupId", contains(104)));
    }

    @Test
    void exportWritesRows() throws Exception
    {
        String body = as("admin", get("/system/agent/export")).andReturn().getResponse().getContentAsString();
        try (XSSFWorkbook wb = new XSSFWorkbook(new File((String) JsonPath.read(body, "$.data"))))
        {
            Sheet sheet = wb.getSheet("agent");
            assertEquals("groupId", sheet.getRow(0).getCell(2).getStringCellValue());
            assertEquals("101", sheet.getRow(1).getCell(2).getStringCellValue());
            // getLastRowNum is zero-based, so 1 means the header row plus exactly one data row.
            assertEquals(1, sheet.getLastRowNum());
        }
    }

    @Test
    void getInfoAndSysAgentlist() throws Exception
    {
        as("admin", get("/system/agent/1")).andExpect(jsonPath("$.data.groupId").value(101));
        as("admin", get("/system/agent/sysAgentlist?userId=2")).andExpect(jsonPath("$.data", contains(101)));
    }

    @Test
    void editAndRemove() throws Exception
    {
        send("admin", put("/system/agent"), "{\"id\":1,\"groupId\":104}").andExpect(jsonPath("$.code").value(200));
        as("admin", get("/system/agent/1")).andExpect(jsonPath("$.data.groupId").value(104));
        // Ids are passed comma separated. Only one record exists before this test, so 7 matches
        // nothing, yet the call still succeeds and leaves a total of 0.
        as("admin", delete("/system/agent/1,7")).andExpect(jsonPath("$.code").value(200));
        as("admin", get("/system/agent/list")).andExpect(jsonPath("$.total").value(0));
    }
}
