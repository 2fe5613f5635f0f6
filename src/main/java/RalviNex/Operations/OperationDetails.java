package RalviNex.Operations;

/**
 * This class will hold the information about each operation, such as
 * the name to be displayed on Menu etc.
 * The class is such that it will allow only "objects" to be passed as
 * parameters.
 */
public class OperationDetails
{

    // The operation code.
    private int opcode;

    // The operation name.
    private String name;

    // The description.
    private String description;

    /**
     * Carries the input for set operations and receives the result object of read operations; its
     * type depends on the opcode.
     */
    private Object parameter;

    private char mnemonics;

    /**
     * False by default, so only items explicitly marked are disabled.
     */
    private boolean disabled = false; //will disable only those menu items 

    public OperationDetails(int op, String n, String d, Object parameter)
    {

        this.opcode = op;
        this.name = n;
        this.description = d;
        this.parameter = parameter;
    }

    /**
     * Name and description become empty strings, never null.
     */
    public OperationDetails(int op, Object parameter)
    {

        this(op, "", "", parameter);
    }

    public void setOpcode(int op)
    {

        opcode = op;
    }

    public void setDescription(String description)
    {

        this.description = description;

    }

    public void setName(String name)
    {

        this.name = name;
    }

    public String getName()
    {

        return name;
    }

    public String getDescription()
    {

        return description;
    }

    public int getOpcode()
    {

        return opcode;
    }

    public Object getParam()
    {

        return parameter;
    }

    public void setParameter(Object o)
    {

        parameter = o;
    }

    public void setMnemonics(char mnemonics)
    {

        this.mnemonics = mnemonics;
    }

    public char getMnemonics()
    {

        return mnemonics;
    }

    public void setDisabled(boolean disable)
    {

        this.disabled = disable;
    }

    public boolean isDisabled()
    {

        return this.disabled;
    }
}
