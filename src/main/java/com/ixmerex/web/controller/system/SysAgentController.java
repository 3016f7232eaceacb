/*
 * REST endpoints under /system/agent that read, export, edit and delete records tying a user id to
 * group ids, delegating all storage to ISysAgentService. The addSysAgent endpoint is the involved
 * one: inside one transaction it either inserts or deletes links for every group id in the
 * request, chosen by a string flag, and then returns the service's current agent list.
 * ISysUserService is consulted only on the insert path, to check the user's agentFlag. The
 * controller keeps no state of its own beyond the two injected services.
 */
package com.ixmerex.web.controller.system;

import com.ixmerex.common.annotation.Log;
import com.ixmerex.common.core.controller.BaseController;
import com.ixmerex.common.core.domain.AjaxResult;
import com.ixmerex.common.core.domain.entity.SysUser;
import com.ixmerex.common.core.page.TableDataInfo;
import com.ixmerex.common.enums.BusinessType;
import com.ixmerex.common.utils.poi.ExcelUtil;
import com.ixmerex.system.domain.SysAgent;
import com.ixmerex.system.service.ISysAgentService;
import com.ixmerex.system.service.ISysUserService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 代理机构Controller
 * 
 */
@RestController
@RequestMapping("/system/agent")
public class SysAgentController extends BaseController
{
    
    @Autowired
    private ISysAgentService sysAgentService;

    /**
     * Read only in addSysAgent, to gate inserts on the user's agentFlag.
     */
    @Autowired
    private ISysUserService sysUserService;

    /**
     * 查询代理机构列表
     */
    @GetMapping("/list")
    public TableDataInfo list(SysAgent sysAgent)
    {
        startPage();
        List<SysAgent> list = sysAgentService.selectSysAgentList(sysAgent);
        return getDataTable(list);
    }

    /**
     * 导出代理机构列表
     */
    @Log(title = "代理机构", businessType = BusinessType.EXPORT)
    @GetMapping("/export")
    public AjaxResult export(SysAgent sysAgent)
    {
        // Unlike list, no startPage call precedes this query.
        List<SysAgent> list = sysAgentService.selectSysAgentList(sysAgent);
        ExcelUtil<SysAgent> util = new ExcelUtil<SysAgent>(SysAgent.class);
        return util.exportExcel(list, "agent");
    }

    /**
     * 获取代理机构详细信息
     */
    @GetMapping("/{id}")
    public AjaxResult getInfo(@PathVariable("id") Integer id)
    {
        return AjaxResult.success(sysAgentService.selectSysAgentById(id));
    }

    /**
     * 新增(flag=1)或移除(flag=0)代理机构，返回当前代理列表
     */
    @Log(title = "代理机构", businessType = BusinessType.INSERT)
    @PostMapping("/addSysAgent")
    @Transactional
    public AjaxResult addSysAgent(@RequestBody SysAgent sysAgent)
    {
       // Starts empty and is overwritten at the end of the try, so a request that changes nothing
       // still returns the current list.
       List<Integer> sysAgentlist = new ArrayList<>();
        try {
            // Flag is compared as a string, so only "1" inserts and only "0" deletes; a null or
            // other flag skips both branches and just returns the list.
            if(sysAgent!=null && sysAgent.getFlag()!=null && sysAgent.getFlag().equals("1")){
                if(sysAgent.getList()!=null && sysAgent.getList().size()>0 && sysAgent.getUserId()!=null){
                    // A null user makes the next line throw, which the catch turns into a rollback
                    // and an error response.
                    SysUser user = sysUserService.selectUserById(sysAgent.getUserId());
                    // When agentFlag is not "1", nothing is inserted but the call still reports
                    // success with the current list.
                    if(user.getAgentFlag()!=null && user.getAgentFlag().equals("1")){
                        for(String gid : sysAgent.getList()){
                            SysAgent sysAgent1 = new SysAgent();
                            // A non-numeric id throws here; for list ["5","x"], group 5 is
                            // inserted, then "x" fails and the catch rolls back that insert.
                            sysAgent1.setGroupId(Long.valueOf(gid));
                            sysAgent1.setUserId(sysAgent.getUserId());
                            // No check for existing links, so a repeated id in the list, or one
                            // already linked, is inserted again.
                            sysAgentService.insertSysAgent(sysAgent1);
                        }
        
                    }
                }
            }else if(sysAgent!=null && sysAgent.getFlag()!=null && sysAgent.getFlag().equals("0")){
                // The delete branch does not check the user's agentFlag.
                if(sysAgent.getList()!=null && sysAgent.getList().size()>0 && sysAgent.getUserId()!=null){
                    for(String gid : sysAgent.getList()){
                        SysAgent sysAgent1 = new SysAgent();
                        sysAgent1.setGroupId(Long.valueOf(gid));
                        sysAgent1.setUserId(sysAgent.getUserId());
                        // Looks up the existing link for this user and group; ids with no link are
                        // skipped rather than failing.
                        SysAgent agent = sysAgentService.selectSysAgent(sysAgent1);
                        if(agent!=null)
                          sysAgentService.deleteSysAgentById(agent.getId().intValue());
                    }
                }
            }
            // Runs after the changes in the same transaction, so the returned list reflects them.
            sysAgentlist = sysAgentService.sysAgentlist(sysAgent);
        } catch (Exception e) {
            System.out.println("------------------------------------"+e.getLocalizedMessage()+"");
            e.printStackTrace();
            // The exception is caught here, so the transactional proxy would otherwise commit;
            // marking rollback-only undoes any inserts or deletes already made.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return AjaxResult.error("操作失败");
        }
        return AjaxResult.success(sysAgentlist);
    }

    /**
     * 获取代理机构列表
     */
    @GetMapping("/sysAgentlist")
    public AjaxResult sysAgentlist(SysAgent sysAgent){
        return AjaxResult.success(sysAgentService.sysAgentlist(sysAgent));
    }
    /**
     * 修改代理机构
     */
    @Log(title = "代理机构", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@RequestBody SysAgent sysAgent)
    {
        return toAjax(sysAgentService.updateSysAgent(sysAgent));
    }

    /**
     * 删除代理机构
     */
    @Log(title = "代理机构", businessType = BusinessType.DELETE)
	@DeleteMapping("/{ids}")
    public AjaxResult remove(@PathVariable Integer[] ids)
    {
        // Spring splits a comma-separated path such as /system/agent/3,4 into the array {3, 4}.
        return toAjax(sysAgentService.deleteSysAgentByIds(ids));
    }

    
}
