/*
 * Writes a list of entities to an .xlsx file in the temp directory and returns the file's path in
 * an AjaxResult. The columns are the class's own non-static, non-transient fields, read by
 * reflection and headed by field name. Each value is written as its toString text. Any failure is
 * returned as an error result rather than thrown.
 */
package com.ixmerex.common.utils.poi;

import com.ixmerex.common.core.domain.AjaxResult;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 导出 .xlsx：表头为实体的存储字段，每条数据一行
 */
public class ExcelUtil<T>
{
    private final Class<T> clazz;

    public ExcelUtil(Class<T> clazz)
    {
        this.clazz = clazz;
    }

    public AjaxResult exportExcel(List<T> list, String sheetName)
    {
        // getDeclaredFields skips inherited fields. Excluding transient fields drops request-only
        // fields such as SysAgent.flag and list.
        List<Field> fields = Arrays.stream(clazz.getDeclaredFields())
                .filter(f -> !Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())).toList();
        // The random UUID prefix keeps two exports with the same sheet name from writing to the
        // same file.
        File file = new File(System.getProperty("java.io.tmpdir"), UUID.randomUUID() + "_" + sheetName + ".xlsx");
        try (Workbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file))
        {
            Sheet sheet = wb.createSheet(sheetName);
            Row header = sheet.createRow(0);
            for (int c = 0; c < fields.size(); c++)
            {
                header.createCell(c).setCellValue(fields.get(c).getName());
                // Private fields need this before get can read them.
                fields.get(c).setAccessible(true);
            }
            for (int r = 0; r < list.size(); r++)
            {
                // Row 0 is the header, so data row r goes to sheet row r + 1.
                Row row = sheet.createRow(r + 1);
                for (int c = 0; c < fields.size(); c++)
                {
                    Object value = fields.get(c).get(list.get(r));
                    // Null becomes an empty cell. Numbers and other values are written as text,
                    // not as numeric cells.
                    row.createCell(c).setCellValue(value == null ? "" : value.toString());
                }
            }
            wb.write(out);
        }
        catch (Exception e)
        {
            return AjaxResult.error("导出Excel失败：" + e.getMessage());
        }
        return AjaxResult.success(file.getAbsolutePath());
    }
}
