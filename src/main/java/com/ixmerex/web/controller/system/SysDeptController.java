/*
 * Exposes department endpoints under /system/dept and calls an external payment gateway to sign
 * split-account contracts. Most reads start from the logged-in user's department, loaded through
 * SecurityUtils and deptService, and choose what to return from its parent id or its jiBie value.
 * Plain CRUD goes straight to deptService. The three gateway methods, SetMnoSign, QuerySign and
 * setMnoArray, share the injected privateKey, publicKey and sxfpayUrl. edit calls them in a fixed
 * order: QuerySign must report "02" before setMnoArray runs, and only then is the local record
 * updated.
 */
package com.ixmerex.web.controller.system;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ixmerex.common.annotation.Log;
import com.ixmerex.common.core.controller.BaseController;
import com.ixmerex.common.core.domain.AjaxResult;
import com.ixmerex.common.core.domain.TreeSelect;
import com.ixmerex.common.core.domain.entity.SysDept;
import com.ixmerex.common.core.domain.model.LoginUser;
import com.ixmerex.common.enums.BusinessType;
import com.ixmerex.common.utils.SecurityUtils;
import com.ixmerex.common.utils.StringUtils;
import com.ixmerex.station.domain.DeptInfoDemo;
import com.ixmerex.system.domain.SysDeptFalge;
import com.ixmerex.system.domain.SysRespon;
import com.ixmerex.system.service.ISysDeptService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every handler wraps its result in AjaxResult; failed validations return AjaxResult.error with a
 * message instead of throwing.
 */
@RestController
@RequestMapping("/system/dept")
public class SysDeptController extends BaseController {
    /** 签名私钥 */
    @Value("${sxfpay.private-key}")
    private String privateKey;

    /** 验签公钥 */
    @Value("${sxfpay.public-key}")
    private String publicKey;

    /** 支付网关地址 */
    @Value("${sxfpay.url}")
    private String sxfpayUrl;

    /**
     * The single service behind every endpoint; this controller holds no department data of its
     * own.
     */
    @Autowired
    private ISysDeptService deptService;

    /**
     * 获取部门列表
     */
    @GetMapping("/list")
    public AjaxResult list(SysDept dept) {
        // Spring binds query parameters onto dept, so any populated property acts as a filter
        // passed to the service.
        List<SysDept> depts = deptService.selectDeptList(dept);
        return AjaxResult.success(depts);
    }

    /**
     * 获取部门列表
     */
    @GetMapping("/listTree")
    public AjaxResult listTree(SysDept dept) {
        List<SysDept> depts = deptService.selectDeptListTree(dept);
        return AjaxResult.success(depts);
    }

    /**
     * The parent id decides the shape of the result: 0 gives an empty SysDeptFalge, 100 puts the
     * user's own department in groupDept, and any other value, for example 105, puts department
     * 105 in groupDept and the user's department in userDept.
     */
    @GetMapping("/selectDeptFlage")
    public AjaxResult selectDeptFlage() {
        LoginUser currentUser = SecurityUtils.getLoginUser();
        SysDeptFalge sysDeptFalge = new SysDeptFalge();
        SysDept nowSysDept = deptService.selectDeptById(currentUser.getUser().getDeptId());
        if (nowSysDept.getParentId()==0){
            return AjaxResult.success(sysDeptFalge);
        }
        if (nowSysDept.getParentId()==100){
            sysDeptFalge.setGroupDept(nowSysDept);
            return AjaxResult.success(sysDeptFalge);
        }
        sysDeptFalge.setGroupDept(deptService.selectDeptById(nowSysDept.getParentId()));
        sysDeptFalge.setUserDept(nowSysDept);

        return AjaxResult.success(sysDeptFalge);
    }



    /**
     * 查询部门列表（排除节点）
     */
    @GetMapping("/list/exclude/{deptId}")
    public AjaxResult excludeChild(@PathVariable(value = "deptId", required = false) Long deptId) {
        // Starts from the unfiltered list, then drops the excluded department and everything under
        // it.
        List<SysDept> depts = deptService.selectDeptList(new SysDept());
        // An explicit Iterator is used because removing through it during the loop avoids
        // ConcurrentModificationException.
        Iterator<SysDept> it = depts.iterator();
        while (it.hasNext()) {
            SysDept d = it.next();
            // A department is dropped if it is the given one or if its comma-separated ancestors
            // contain that id; with deptId 103, a department whose ancestors are "0,100,103" is
            // removed.
            if (d.getDeptId().intValue() == deptId
                    || ArrayUtils.contains(StringUtils.split(d.getAncestors(), ","), deptId + "")) {
                it.remove();
            }
        }
        return AjaxResult.success(depts);
    }

    /**
     * 根据部门编号获取详细信息
     */
    @GetMapping(value = "/{deptId}")
    public AjaxResult getInfo(@PathVariable Long deptId) {
        return AjaxResult.success(deptService.selectDeptById(deptId));
    }


    /**
     * 查询所属集团信息
     */
    @GetMapping(value = "/getGroupInfo")
    public AjaxResult getGroupInfo(SysDept dept) {
        SysDept sysDepts = new SysDept();
        //先查出当前登陆人所在站点
        LoginUser currentUser = SecurityUtils.getLoginUser();
        SysDept sysDept = deptService.selectDeptById(currentUser.getUser().getDeptId());
        // jiBie 1 queries the group with the user's own department id, jiBie 2 uses the parent id,
        // and a null or other jiBie returns an empty SysDept.
        if(sysDept.getJiBie()!=null&&sysDept.getJiBie()==1) {
            dept.setDeptId(sysDept.getDeptId());
            //查出来集团信息
            sysDepts =deptService.getGroupInfo(dept);
        }else if(sysDept.getJiBie()!=null&&sysDept.getJiBie()==2) {
            dept.setDeptId(sysDept.getParentId());
            //查出来集团信息
            sysDepts =deptService.getGroupInfo(dept);
        }else{
            sysDepts =new SysDept();
        }

        return AjaxResult.success(sysDepts);
    }

    /**
     * 查询所属集团信息
     */
    @GetMapping(value = "/getGroupByUser")
    public AjaxResult getGroupByUser() {

        LoginUser currentUser = SecurityUtils.getLoginUser();
        SysDept sysDept = deptService.selectDeptById(currentUser.getUser().getDeptId());

        // Only one level is climbed: parent id 0 or 100 returns the user's own department,
        // otherwise the direct parent is loaded and returned.
        if(sysDept.getParentId()==0||sysDept.getParentId()==100){
            return AjaxResult.success(sysDept);
        }

        SysDept  sysDept1 = deptService.selectDeptById(sysDept.getParentId());

        return AjaxResult.success(sysDept1);
    }



    /**
     * 获取部门下拉树列表
     */
    @GetMapping("/treeselect")
    public AjaxResult treeselect(SysDept dept) {

        List<SysDept> depts = deptService.selectDeptList(dept);
        // The flat list is turned into TreeSelect nodes by the service, so the filter on dept
        // decides which nodes can appear.
        return AjaxResult.success(deptService.buildDeptTreeSelect(depts));
    }


    @GetMapping("/userdepttree")
    public AjaxResult userdepttree(SysDept dept) {
        // The tree's scope follows the jiBie of the user's department, not the request.
        LoginUser currentUser = SecurityUtils.getLoginUser();
        SysDept deptJb = deptService.selectDeptById(currentUser.getUser().getDeptId());
        List<SysDept> depts = new ArrayList<SysDept>();
        // If the department or its jiBie is null, or jiBie is not 0, 1 or 2, depts stays empty and
        // the tree is built from an empty list.
        if(deptJb!=null&&deptJb.getJiBie()!=null){
            if(deptJb.getJiBie()==0){
                // jiBie 0 clears any deptId from the request, so only the other bound filters
                // apply.
                dept.setDeptId(null);
                depts = deptService.selectDeptList(dept);
            }else if(deptJb.getJiBie()==1){
                // jiBie 1 sets both parentId and deptId to the user's department and uses
                // queryDeptList instead of selectDeptList.
                dept.setParentId(deptJb.getDeptId());
                dept.setDeptId(deptJb.getDeptId());
                depts = deptService.queryDeptList(dept);
            }
            else if(deptJb.getJiBie()==2){
                dept.setDeptId(deptJb.getDeptId());
                depts = deptService.selectDeptList(dept);
            }
        }

        List<TreeSelect> list =  deptService.buildDeptTreeSelect(depts);
        return AjaxResult.success(list);
    }



    /**
     * 获取集团下拉树列表
     */
    @GetMapping("/groupList")
    public AjaxResult groupList(SysDept dept) {

        LoginUser currentUser = SecurityUtils.getLoginUser();

        List<SysDept> depts = new ArrayList<SysDept>();


        // Agent lookup by user id happens only when the user's department has jiBie 0 and
        // agentFlag is "1"; every other user gets the direct children of their own department.
        if (currentUser.getUser().getDept().getJiBie() != null && currentUser.getUser().getDept().getJiBie() == 0 && currentUser.getUser().getAgentFlag().equals("1")) {
            SysDept sysDept = new SysDept();
            sysDept.setUserId(currentUser.getUser().getUserId());
            depts = deptService.selectGroupAgentList(sysDept);
        } else {
            SysDept sysDept = new SysDept();
            sysDept.setParentId(currentUser.getUser().getDeptId());
            depts = deptService.searchDeptList(sysDept);
        }
        return AjaxResult.success(depts);
    }


    @GetMapping("/isLngInfoList")
    public AjaxResult isLngInfoList() {
        boolean flag = deptService.isLngInfoList();
        return AjaxResult.success(flag);
    }



    /**
     * 获取站点，集团下拉树列表
     */
    @GetMapping("/searchDeptList")
    public AjaxResult searchDeptList(SysDept dept) {
        LoginUser currentUser = SecurityUtils.getLoginUser();
        List<SysDept> depts = new ArrayList<SysDept>();

        // An explicit deptId in the request wins and lists that department's children; otherwise
        // only a user whose department has jiBie 1 gets their own children, and everyone else gets
        // an empty list.
        if (dept!=null&&dept.getDeptId()!=null){
            SysDept sysDept = new SysDept();
            sysDept.setParentId(dept.getDeptId());
            depts = deptService.searchDeptList(sysDept);
        }else if (currentUser.getUser().getDept().getJiBie() != null && currentUser.getUser().getDept().getJiBie() == 1) {
            SysDept sysDept = new SysDept();
            sysDept.setParentId(currentUser.getUser().getDeptId());
            depts = deptService.searchDeptList(sysDept);
        }
        return AjaxResult.success(depts);
    }


    /**
     * 获取代理商列表
     */
    @GetMapping("/selectSysAgentList")
    public AjaxResult selectSysAgentList(SysDept dept) {
        List<SysDept> depts = deptService.selectSysAgentList(dept);
        List<DeptInfoDemo> deptList = new ArrayList<DeptInfoDemo>();
        // Each department is reduced to id and name in a DeptInfoDemo; a null or empty service
        // result gives an empty list.
        if(depts!=null&&depts.size()>0){
            for(SysDept sysDept :depts){
                DeptInfoDemo deptDemo = new DeptInfoDemo();
                deptDemo.setDeptId(sysDept.getDeptId());
                deptDemo.setDeptName(sysDept.getDeptName());
                deptList.add(deptDemo);
            }
        }
        return AjaxResult.success(deptList);
    }


    /**
     * 获取当前所在站点的余额
     */
    @GetMapping("/selectDeptBalance")
    public AjaxResult selectDeptBalance(SysDept dept) {
        LoginUser currentUser = SecurityUtils.getLoginUser();
        SysDept deptInfo = deptService.selectDeptById(currentUser.getUser().getDeptId());
        DeptInfoDemo deptDemo = new DeptInfoDemo();
        // Only a jiBie 2 department fills in id, name and balance; in every other case an empty
        // DeptInfoDemo is returned.
        if(deptInfo!=null&&deptInfo.getJiBie()!=null&&deptInfo.getJiBie()==2){
            deptDemo.setDeptId(deptInfo.getDeptId());
            deptDemo.setBalance(deptInfo.getBalance());
            deptDemo.setDeptName(deptInfo.getDeptName());
        }
        return AjaxResult.success(deptDemo);
    }

    /**
     * 加载对应角色部门列表树
     */
    @GetMapping(value = "/roleDeptTreeselect/{roleId}")
    public AjaxResult roleDeptTreeselect(@PathVariable("roleId") Long roleId) {
        List<SysDept> depts = deptService.selectDeptList(new SysDept());
        // The response carries two extra keys: checkedKeys, the departments linked to the role,
        // and depts, the whole department tree to check them against.
        AjaxResult ajax = AjaxResult.success();
        ajax.put("checkedKeys", deptService.selectDeptListByRoleId(roleId));
        ajax.put("depts", deptService.buildDeptTreeSelect(depts));
        return ajax;
    }




    /**
     * 新增部门
     */
    @Log(title = "部门管理", businessType = BusinessType.INSERT)
    @PostMapping
    public AjaxResult add(@Validated @RequestBody SysDept dept) {
        // A result of "1" means the name is already taken, and the insert is refused.
        if ("1".equals(deptService.checkDeptNameUnique(dept))) {
            return AjaxResult.error("新增部门'" + dept.getDeptName() + "'失败，部门名称已存在");
        }
        // The creator is stamped from the current login only after the uniqueness check passes.
        dept.setCreateBy(SecurityUtils.getUsername());
        return toAjax(deptService.insertDept(dept));
    }



    /**
     * 修改部门
     */
    @Log(title = "部门管理", businessType = BusinessType.UPDATE)
    @PutMapping
    public AjaxResult edit(@Validated @RequestBody SysDept dept) {
        // Checks run in order and stop at the first failure: duplicate name, parent equal to
        // itself, then setting status "1" while the department still has normal child departments.
        if ("1".equals(deptService.checkDeptNameUnique(dept))) {
            return AjaxResult.error("修改部门'" + dept.getDeptName() + "'失败，部门名称已存在");
        } else if (dept.getParentId().equals(dept.getDeptId())) {
            return AjaxResult.error("修改部门'" + dept.getDeptName() + "'失败，上级部门不能是自己");
        } else if (StringUtils.equals("1", dept.getStatus()) && deptService.selectNormalChildrenDeptById(dept.getDeptId()) > 0) {
            return AjaxResult.error("该部门包含未停用的子部门！");
        }
        // The gateway work runs only when mnoStatus is "1", and that path needs a non-null
        // mnoArray.
        if("1".equals(dept.getMnoStatus())){
            if(dept.getMnoArray() == null){
                return AjaxResult.error("未传入分账账户信息");
            }
            // The stored record is reloaded so the gateway is only called when mnoArray really
            // changed; an unchanged mnoArray skips straight to the local update.
            SysDept dept1 = deptService.selectDeptById(dept.getDeptId());//查询数据库中最新数据
            if(!dept.getMnoArray().equals(dept1.getMnoArray())){
                try {
                    // QuerySign puts the gateway's signResult in responMessage on success, and
                    // updating the split accounts needs "02"; "00", "01" and "03" map to fixed
                    // messages, and any other text, such as a gateway error message, is returned
                    // as is.
                    SysRespon respon1 = QuerySign(dept);
                    if (!"02".equals(respon1.getResponMessage())) {
                        //签约中
                        if ("00".equals(respon1.getResponMessage())) {
                            return AjaxResult.error("已发送链接，未签约" );
                        }else if("01".equals(respon1.getResponMessage())){
                            //签约失败
                            return AjaxResult.error("签约失败" );
                        } else if("03".equals(respon1.getResponMessage())){
                            return AjaxResult.error("未签约" );
                        } else {
                            return AjaxResult.error(respon1.getResponMessage() );
                        }
                    }
                    // The split accounts are changed at the gateway before the local update, so a
                    // non-"0000" code leaves the database untouched.
                    SysRespon respon = setMnoArray(dept);
                    if (!"0000".equals(respon.getResponCode())){
                        return AjaxResult.error(respon.getResponMessage() );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return AjaxResult.error("调用接口失败" +  e.getMessage());
                }
            }
        }
        // The updater is stamped only after all checks and gateway calls have succeeded.
        dept.setUpdateBy(SecurityUtils.getUsername());
        return toAjax(deptService.updateDept(dept));
    }


    /**
     * 获取分账签约链接
     */
    @GetMapping("/mnoSplit/{deptId}")
    public AjaxResult mnoSplit(@PathVariable Long deptId) {
        if(deptId == null){
            return AjaxResult.error("传入id参数错误" );
        }
        SysDept dept1 = deptService.selectDeptById(deptId); //查询数据库最新数据
        // A record without a dept id is treated as not found before anything is sent to the
        // gateway.
        if(dept1.getDeptId() == null){
            return AjaxResult.error("未查询到对应的信息" );
        }
        try {
            // On "0000" the message holds the signing URL from the gateway, returned as the
            // success data.
            SysRespon respon = SetMnoSign(dept1);
            if (!"0000".equals(respon.getResponCode())){
                return AjaxResult.error(respon.getResponMessage() );
            }
            return AjaxResult.success(respon.getResponMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return AjaxResult.error("调用接口失败" +  e.getMessage());
        }
    }

    /**
     * 删除部门
     */
    @Log(title = "部门管理", businessType = BusinessType.DELETE)
    @DeleteMapping("/{deptId}")
    public AjaxResult remove(@PathVariable Long deptId) {
        // Deletion is refused while the department has child departments or users, checked in that
        // order.
        if (deptService.hasChildByDeptId(deptId)) {
            return AjaxResult.error("存在下级部门,不允许删除");
        }
        if (deptService.checkDeptExistUser(deptId)) {
            return AjaxResult.error("部门存在用户,不允许删除");
        }
        return toAjax(deptService.deleteDeptById(deptId));
    }


    /**
     * 修改站点信息
     */
    @Log(title = "部门管理", businessType = BusinessType.UPDATE)
    @PutMapping("/updateDeptInfo")
    public AjaxResult updateDeptInfo(@RequestBody SysDept dept) {
        // Unlike edit, this path has no @Validated and no name, parent or status checks; it only
        // needs a deptId.
        int i = 0;
        if(dept!=null&&dept.getDeptId()!=null){
            dept.setUpdateBy(SecurityUtils.getUsername());
            i = deptService.updateDept(dept);
        }else{
            return AjaxResult.error("站点id" + " 不能为空");
        }

        return toAjax(i);
    }


    /**
     * 获取分账签约链接
     */
    public  SysRespon SetMnoSign(SysDept dept) throws Exception {
        // Sends mno with signType "00" to the getUrl endpoint and returns the URL on success.
        // Result codes: "0000" with retUrl, the gateway's bizCode and bizMsg, "0004" when respData
        // is missing, "0002" when the response signature fails. If the top-level code is not
        // "0000", an empty SysRespon is returned.
        SysRespon respon = new SysRespon();
        JSONObject reqData = new JSONObject();
        reqData.put("mno",dept.getMno());
        reqData.put("signType","00");
        String req = SXFPaySign.getSXFPay(reqData);
        System.out.println("req:" + req);

        // Parsing into a LinkedHashMap with Feature.OrderedField keeps the keys in their JSON
        // order for getOrderContent.
        HashMap reqMap  = JSON.parseObject(req, LinkedHashMap.class, Feature.OrderedField);
        // 获取待签名摘要参数
        String signContent = RSASignature.getOrderContent(reqMap);
        System.out.println("拼接后的参数：" + signContent);
        // 签名
        String sign = RSASignature.encryptBASE64(RSASignature.sign(signContent,
                privateKey));
        System.out.println("============签名:" + sign);
        // 获取请求参数
        reqMap.put("sign", sign);
        // The sign field is added after the content was signed, so it never covers itself.
        String reqStr = JSON.toJSONString(reqMap);

        System.out.println("请求参数:" + reqMap);
        System.out.println("请求参数:" + reqStr);

        String url = sxfpayUrl + "/merchant/sign/getUrl";

        // 发起请求
        String resultJson = HttpUtils.connectPostUrl(url, reqStr);

        // 返回结果
        System.out.println("返回信息：" + resultJson);
        // The response is parsed with key order kept, so the content rebuilt for verification
        // follows the response's own field order.
        HashMap<String, Object> result = JSON.parseObject(
                resultJson, LinkedHashMap.class, Feature.OrderedField);
        // 请求成功
        if ("0000".equals(result.get("code"))) {
            String signResult = result.get("sign").toString();
            // The sign field is removed before the content is rebuilt, so the checked content
            // matches what the gateway signed.
            result.remove("sign");
            String resultStr = RSASignature.getOrderContent(result);
            System.out.println("resultStr: " + resultStr);
            String resultSign = RSASignature.encryptBASE64(RSASignature.sign(signContent,
                    privateKey));
            System.out.println("resultSign: " + resultSign);
            // doCheck verifies the response content against the gateway's signature with
            // publicKey; respData is read only after this passes.
            if (RSASignature.doCheck(resultStr, signResult, publicKey)) {
                System.out.println("===================验签成功==============");
                if (result.containsKey("respData")) {
                    // respData is read as a string and parsed again, so both nested JSON and a
                    // JSON string work.
                    HashMap<String, Object> result1 = JSON.parseObject(
                            result.get("respData") + "", LinkedHashMap.class,
                            Feature.OrderedField);
                    if ("0000".equals(result1.get("bizCode"))) {
                        respon.setResponCode("0000");
                        System.out.println(result1.get("retUrl"));
                        respon.setResponMessage(result1.get("retUrl") + "");
                        return respon;
                    }else {
                        respon.setResponCode(result1.get("bizCode")+"");
                        respon.setResponMessage(result1.get("bizMsg")+"");
                    }
                } else {
                    respon.setResponCode("0004");
                    respon.setResponMessage(result.get("msg")+"");
                }
            } else {
                respon.setResponCode("0002");
                respon.setResponMessage("RSA验证失败");
            }
        }
        return respon;
    }

    /**
     * 查询签约信息状态
     */
    public  SysRespon QuerySign(SysDept dept) throws Exception {
        // Same request, signing and verification flow as SetMnoSign, but only mno is sent, to
        // querySignContract. On bizCode "0000" the message is signResult, which edit compares with
        // "02".
        SysRespon respon = new SysRespon();
        JSONObject reqData = new JSONObject();
        reqData.put("mno",dept.getMno());
        String req = SXFPaySign.getSXFPay(reqData);
        System.out.println("req:" + req);

        HashMap reqMap  = JSON.parseObject(req, LinkedHashMap.class, Feature.OrderedField);
        // 获取待签名摘要参数
        String signContent = RSASignature.getOrderContent(reqMap);
        System.out.println("拼接后的参数：" + signContent);
        // 签名
        String sign = RSASignature.encryptBASE64(RSASignature.sign(signContent,
                privateKey));
        System.out.println("============签名:" + sign);
        // 获取请求参数
        reqMap.put("sign", sign);
        String reqStr = JSON.toJSONString(reqMap);

        System.out.println("请求参数:" + reqMap);
        System.out.println("请求参数:" + reqStr);

        String url = sxfpayUrl + "/merchant/sign/querySignContract";

        // 发起请求
        String resultJson = HttpUtils.connectPostUrl(url, reqStr);

        // 返回结果
        System.out.println("返回信息：" + resultJson);
        HashMap<String, Object> result = JSON.parseObject(
                resultJson, LinkedHashMap.class, Feature.OrderedField);
        // 请求成功
        if ("0000".equals(result.get("code"))) {
            String signResult = result.get("sign").toString();
            result.remove("sign");
            String resultStr = RSASignature.getOrderContent(result);
            System.out.println("resultStr: " + resultStr);
            String resultSign = RSASignature.encryptBASE64(RSASignature.sign(signContent,
                    privateKey));
            System.out.println("resultSign: " + resultSign);
            if (RSASignature.doCheck(resultStr, signResult, publicKey)) {
                System.out.println("===================验签成功==============");
                if (result.containsKey("respData")) {
                    HashMap<String, Object> result1 = JSON.parseObject(
                            result.get("respData") + "", LinkedHashMap.class,
                            Feature.OrderedField);
                    if ("0000".equals(result1.get("bizCode"))) {
                        respon.setResponCode("0000");
                        // String concatenation turns a missing signResult into the text "null"
                        // rather than a null message.
                        respon.setResponMessage(result1.get("signResult")+"");
                        System.out.println(result1.get("signResult"));
                        return respon;
                    }
                    else {
                        respon.setResponCode(result1.get("bizCode")+"");
                        respon.setResponMessage(result1.get("bizMsg")+"");
                    }
                }else {
                    respon.setResponCode("0004");
                    respon.setResponMessage(result.get("msg")+"");
                }
            } else {
                respon.setResponCode("0002");
                respon.setResponMessage("RSA验证失败");
            }
        }
        return respon;
    }

    /**
     * 修改分账账户信息
     */
    public SysRespon setMnoArray(SysDept dept) throws Exception {
        // Same flow as the other gateway calls, sending mno together with the new mnoArray to
        // setMnoArray. On bizCode "0000" the message is a fixed success text, and edit looks only
        // at the code.
        SysRespon respon = new SysRespon();

        JSONObject reqData = new JSONObject();
        reqData.put("mno",dept.getMno());
        reqData.put("mnoArray",dept.getMnoArray());
        String req = SXFPaySign.getSXFPay(reqData);
        System.out.println("req:" + req);

        HashMap reqMap  = JSON.parseObject(req, LinkedHashMap.class, Feature.OrderedField);
        // 获取待签名摘要参数
        String signContent = RSASignature.getOrderContent(reqMap);
        System.out.println("拼接后的参数：" + signContent);
        // 签名
        String sign = RSASignature.encryptBASE64(RSASignature.sign(signContent,
                privateKey));
        System.out.println("============签名:" + sign);
        // 获取请求参数
        reqMap.put("sign", sign);
        String reqStr = JSON.toJSONString(reqMap);

        System.out.println("请求参数:" + reqMap);
        System.out.println("请求参数:" + reqStr);

        // The path differs from the two signing endpoints, but it uses the same base sxfpayUrl and
        // keys.
        String url = sxfpayUrl + "/query/ledger/setMnoArray";

        // 发起请求
        String resultJson = HttpUtils.connectPostUrl(url, reqStr);

        // 返回结果
        System.out.println("返回信息：" + resultJson);
        HashMap<String, Object> result = JSON.parseObject(
                resultJson, LinkedHashMap.class, Feature.OrderedField);
        // 请求成功
        if ("0000".equals(result.get("code"))) {
            String signResult = result.get("sign").toString();
            result.remove("sign");
            String resultStr = RSASignature.getOrderContent(result);
            System.out.println("resultStr: " + resultStr);
            String resultSign = RSASignature.encryptBASE64(RSASignature.sign(signContent,
                    privateKey));
            System.out.println("resultSign: " + resultSign);
            if (RSASignature.doCheck(resultStr, signResult, publicKey)) {
                System.out.println("===================验签成功==============");
                if (result.containsKey("respData")) {
                    HashMap<String, Object> result1 = JSON.parseObject(
                            result.get("respData") + "", LinkedHashMap.class,
                            Feature.OrderedField);
                    if ("0000".equals(result1.get("bizCode"))) {
                        respon.setResponCode("0000");
                        // The success message is fixed, and edit checks only the "0000" code, so
                        // the gateway's own message is not passed back.
                        respon.setResponMessage("签约成功");
                        System.out.println(result1.get("signResult"));
                        return respon;
                    }else {
                        respon.setResponCode(result1.get("bizCode")+"");
                        respon.setResponMessage(result1.get("bizMsg")+"");
                    }
                }
                else {
                    respon.setResponCode("0004");
                    respon.setResponMessage(result.get("msg")+"");
                }
            } else {
                respon.setResponCode("0002");
                respon.setResponMessage("RSA验证失败");
            }
        }
        // Any failure code other than the ones set above comes through unchanged as the gateway's
        // bizCode and bizMsg.
        return respon;
    }

}
