/*
 * Drives the department endpoints through MockMvc as admin, agent, group and station users,
 * against a tree with roots 100 and 200. Under 100 sit groups 101 (集团A) and 104 (集团B), under 101
 * sit stations 102 and 103, and the station user belongs to 102. Most tests compare the dept ids,
 * tree shape or messages that come back. A few change the tree first, and later requests in the
 * same test depend on that change.
 */
package com.ixmerex.web.controller.system;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class SysDeptControllerTest extends ControllerTestBase
{
    /**
     * Used to change sys_dept rows directly, bypassing the controller.
     */
    @Autowired
    JdbcTemplate jdbc;

    @Test
    void listNeedsLoginAndFilters() throws Exception
    {
        mvc.perform(get("/system/dept/list")).andExpect(status().isUnauthorized());
        // jiBie=2 keeps only the station-level departments 102 and 103.
        as("admin", get("/system/dept/list?jiBie=2")).andExpect(jsonPath("$.data[*].deptId", contains(102, 103)));
    }

    @Test
    void listTree() throws Exception
    {
        // The first root is 100 and its first child is 101, whose children are the two stations.
        as("admin", get("/system/dept/listTree"))
                .andExpect(jsonPath("$.data[*].deptId", contains(100, 200)))
                .andExpect(jsonPath("$.data[0].children[0].children[*].deptId", contains(102, 103)));
    }

    @Test
    void selectDeptFlageByLevel() throws Exception
    {
        // The result depends on the caller's level: admin gets no group, and a group user gets its
        // group 101 but no user dept. A station user gets both its group 101 and its own station
        // 102.
        as("admin", get("/system/dept/selectDeptFlage")).andExpect(jsonPath("$.data.groupDept").doesNotExist());
        as("group", get("/system/dept/selectDeptFlage"))
                .andExpect(jsonPath("$.data.groupDept.deptId").value(101)).andExpect(jsonPath("$.data.userDept").doesNotExist());
        as("station", get("/system/dept/selectDeptFlage"))
                .andExpect(jsonPath("$.data.groupDept.deptId").value(101)).andExpect(jsonPath("$.data.userDept.deptId").value(102));
    }

    @Test
    void excludeChild() throws Exception
    {
        // 101 and its descendants 102 and 103 are left out, so only the other departments remain.
        as("admin", get("/system/dept/list/exclude/101")).andExpect(jsonPath("$.data[*].deptId", contains(100, 200, 104)));
    }

    @Test
    void getInfo() throws Exception
    {
        as("admin", get("/system/dept/102")).andExpect(jsonPath("$.data.mno").value("399000000001"));
    }

    @Test
    void groupOfUser() throws Exception
    {
        as("station", get("/system/dept/getGroupInfo")).andExpect(jsonPath("$.data.deptId").value(101));
        as("group", get("/system/dept/getGroupInfo")).andExpect(jsonPath("$.data.deptId").value(101));
        as("admin", get("/system/dept/getGroupInfo")).andExpect(jsonPath("$.data.deptId").doesNotExist());
        as("station", get("/system/dept/getGroupByUser")).andExpect(jsonPath("$.data.deptId").value(101));
        as("group", get("/system/dept/getGroupByUser")).andExpect(jsonPath("$.data.deptId").value(101));
    }

    @Test
    void treeSelects() throws Exception
    {
        as("admin", get("/system/dept/treeselect")).andExpect(jsonPath("$.data[0].children[*].label", contains("集团A", "集团B")));
        // Each user's tree starts at its own department: admin sees both roots, the group user
        // sees 101 with its stations, and the station user sees only 102.
        as("admin", get("/system/dept/userdepttree")).andExpect(jsonPath("$.data[*].id", contains(100, 200)));
        as("group", get("/system/dept/userdepttree"))
                .andExpect(jsonPath("$.data[*].id", contains(101))).andExpect(jsonPath("$.data[0].children[*].id", contains(102, 103)));
        as("station", get("/system/dept/userdepttree")).andExpect(jsonPath("$.data[*].id", contains(102)));
        // Role 1 is expected to have 100, 101 and 102 checked, while the full tree still comes
        // back.
        as("admin", get("/system/dept/roleDeptTreeselect/1"))
                .andExpect(jsonPath("$.checkedKeys", contains(100, 101, 102))).andExpect(jsonPath("$.depts[0].id").value(100));
    }

    @Test
    void userdepttreeOfDeptWithoutLevelIsEmpty() throws Exception
    {
        // Clearing the level of group 101 is enough to empty the group user's tree, so that tree
        // depends on its department's level.
        jdbc.update("update sys_dept set ji_bie = null where dept_id = 101");
        as("group", get("/system/dept/userdepttree")).andExpect(jsonPath("$.data", empty()));
    }

    @Test
    void groupList() throws Exception
    {
        as("agent", get("/system/dept/groupList")).andExpect(jsonPath("$.data[*].deptId", contains(101)));
        as("admin", get("/system/dept/groupList")).andExpect(jsonPath("$.data[*].deptId", contains(101, 104)));
    }

    @Test
    void isLngInfoList() throws Exception
    {
        as("group", get("/system/dept/isLngInfoList")).andExpect(jsonPath("$.data").value(true));
        as("agent", get("/system/dept/isLngInfoList")).andExpect(jsonPath("$.data").value(false));
    }

    @Test
    void searchDeptList() throws Exception
    {
        // With deptId=101, admin gets 101's stations. Without it, the group user gets its own
        // group's stations and admin gets none.
        as("admin", get("/system/dept/searchDeptList?deptId=101")).andExpect(jsonPath("$.data[*].deptId", contains(102, 103)));
        as("group", get("/system/dept/searchDeptList")).andExpect(jsonPath("$.data[*].deptId", contains(102, 103)));
        as("admin", get("/system/dept/searchDeptList")).andExpect(jsonPath("$.data", empty()));
    }

    @Test
    void selectSysAgentList() throws Exception
    {
        as("admin", get("/system/dept/selectSysAgentList")).andExpect(jsonPath("$.data[*].deptId", contains(200)));
    }

    @Test
    void selectDeptBalance() throws Exception
    {
        // The station user gets its own department's balance of 1000, while the group user gets no
        // department.
        as("station", get("/system/dept/selectDeptBalance")).andExpect(jsonPath("$.data.balance").value(1000.0));
        as("group", get("/system/dept/selectDeptBalance")).andExpect(jsonPath("$.data.deptId").doesNotExist());
    }

    @Test
    void addRefusesDuplicateAndEmptyName() throws Exception
    {
        send("admin", post("/system/dept"), "{\"parentId\":101,\"deptName\":\"站点A3\",\"jiBie\":2}").andExpect(jsonPath("$.code").value(200));
        // The new department's ancestors are its parent's ancestors plus the parent id: 101 has
        // 0,100, giving 0,100,101.
        as("admin", get("/system/dept/list?deptName=站点A3")).andExpect(jsonPath("$.data[0].ancestors").value("0,100,101"));
        // A second 站点A1 under the same parent 101 is refused as a duplicate.
        send("admin", post("/system/dept"), "{\"parentId\":101,\"deptName\":\"站点A1\"}").andExpect(jsonPath("$.code").value(500));
        send("admin", post("/system/dept"), "{\"parentId\":101,\"deptName\":\"\"}").andExpect(status().isBadRequest());
    }

    @Test
    void editMovesDescendantsAndRefuses() throws Exception
    {
        send("admin", put("/system/dept"), "{\"deptId\":101,\"parentId\":104,\"deptName\":\"集团A\"}").andExpect(jsonPath("$.code").value(200));
        // Moving 101 under 104 rewrites its descendants too, so 103 goes from 0,100,101 to
        // 0,100,104,101.
        as("admin", get("/system/dept/103")).andExpect(jsonPath("$.data.ancestors").value("0,100,104,101"));
        send("admin", put("/system/dept"), "{\"deptId\":104,\"parentId\":104,\"deptName\":\"集团B\"}")
                .andExpect(jsonPath("$.msg").value("修改部门'集团B'失败，上级部门不能是自己"));
        // After the move above, 104 has the enabled 101 as a child, so disabling it with status 1
        // is refused.
        send("admin", put("/system/dept"), "{\"deptId\":104,\"parentId\":100,\"deptName\":\"集团B\",\"status\":\"1\"}")
                .andExpect(jsonPath("$.msg").value("该部门包含未停用的子部门！"));
    }

    @Test
    void removeRefusesChildrenAndUsers() throws Exception
    {
        // 101 still has children and 102 has the station user, so only 103, which has neither, is
        // deleted.
        as("admin", delete("/system/dept/101")).andExpect(jsonPath("$.msg").value("存在下级部门,不允许删除"));
        as("admin", delete("/system/dept/102")).andExpect(jsonPath("$.msg").value("部门存在用户,不允许删除"));
        as("admin", delete("/system/dept/103")).andExpect(jsonPath("$.code").value(200));
        as("admin", get("/system/dept/103")).andExpect(jsonPath("$.data").doesNotExist());
    }

    @Test
    void updateDeptInfo() throws Exception
    {
        // Without a deptId the update fails with 500. With one, the balance changes and updateBy
        // records the caller's user name.
        send("admin", put("/system/dept/updateDeptInfo"), "{\"balance\":5}").andExpect(jsonPath("$.code").value(500));
        send("station", put("/system/dept/updateDeptInfo"), "{\"deptId\":102,\"balance\":5}").andExpect(jsonPath("$.code").value(200));
        as("station", get("/system/dept/102")).andExpect(jsonPath("$.data.balance").value(5.0)).andExpect(jsonPath("$.data.updateBy").value("station"));
    }
}
