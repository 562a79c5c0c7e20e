package work.bentraytech.com.ybc.Models.General;

/**
 * An employee shown by name in a searchable spinner.
 */
public class EmployeeModel {
    public String employee_name;

    public String getEmployee_name() {
        return employee_name;
    }
}
