package GUI;

import LorvoTec.NotifyObject;

import RalviNex.RalviNex;

import Services.LogCallBackPacket;
import Services.LogXMLParser;

import Utils.ColorHash;
import Utils.Resource;
import Utils.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * JLogger provides a GUI for a logger for use in the Vivaldi client
 * 
 */
public class JLogger extends JTable implements Observer {

	private ColorRenderer colRen = new ColorRenderer();

	private int mode = 0;

	/** To store any additional logs for each of the cases */
	private Hashtable logHash = new Hashtable();

	public final static String CONTEXT_LOGON = "LOGON";

	public final static String CONTEXT_LOGOUT = "LOGOUT";

	public final static String CONTEXT_DENY = "DENY";

	public final static String CONTEXT_CLEAR = "CLEAR";

	public final static int SERVER_MODE = 0;

	public final static int LOCAL_MODE = 1;

	public byte[] getXMLFromTagArray(Hashtable tagArray) {
		LogXMLParser p = new LogXMLParser();
		Enumeration en = tagArray.keys();
		String tmpKey;
		while (en.hasMoreElements()) {
			tmpKey = (String) en.nextElement();
			p.setTagValue(tmpKey, (String) tagArray.get(tmpKey));
		}

		String tmpStr = p.getXML();
		tmpStr.getBytes();

		return p.getXML().getBytes();
	}

	public void registerToServer(RalviNex server) {
		server.addObserver(this);
	}

	/**
	 * Builds the tag map for one client event; clientTime is year-month-day,hour:minute:second
	 * with every field after the year padded to two digits.
	 */
	public Hashtable createTagArray(String contextString, String params[]) {

		Hashtable tagArray = new Hashtable();

		Calendar cal = new GregorianCalendar();

		// formatting the time

		NumberFormat nf = new DecimalFormat("00");

		StringBuffer timeString = new StringBuffer("");
		timeString.append(Integer.toString(cal.get(Calendar.YEAR)));
		// Calendar months count from zero, so one is added; March gives 2 + 1 = "03".
		timeString.append("-" + nf.format(cal.get(Calendar.MONTH) + 1));
		timeString.append("-" + nf.format(cal.get(Calendar.DATE)));
		timeString.append("," + nf.format(cal.get(Calendar.HOUR_OF_DAY)));
		timeString.append(":" + nf.format(cal.get(Calendar.MINUTE)));
		timeString.append(":" + nf.format(cal.get(Calendar.SECOND)));

		tagArray.put("clientTime", new String(timeString));

		// setting up the event - based on the context string
		if (contextString.equals(CONTEXT_LOGON)) {
			tagArray.put("id", "10000");
			tagArray.put("class", "0");
		} else if (contextString.equals(CONTEXT_LOGOUT)) {
			tagArray.put("id", "10001");
			tagArray.put("class", "0");
		} else if (contextString.equals(CONTEXT_DENY)) {
			tagArray.put("id", "10002");
			tagArray.put("class", "1");
		} else if (contextString.equals(CONTEXT_CLEAR)) {
			tagArray.put("id", "10003");
			tagArray.put("class", "0");
		}

		// Null params are skipped without leaving gaps, and the time is always added as the last
		// param. For {a, null, b}: param1=a, param2=b, param3=time, paramCount=3. paramCount is
		// therefore at least 1.
		int count = 0;

		for (int i = 0; i < params.length; i++) {
			if (params[i] != null) {
				tagArray.put("param" + (++count), params[i]);
			}
		}

		tagArray.put("param" + (++count), new String(timeString));
		tagArray.put("paramCount", Integer.toString(count));

		return tagArray;
	}

	/**
	 * Table Sorter, For sorting the table
	 */
	TableSorter sorter;

	/** Status Info Constant */
	public static final int STATUS_INFO = 0;

	/** Status Warning Constant */
	public static final int STATUS_WARNING = 1;

	/** Status Error Constant */
	public static final int STATUS_ERROR = 2;

	/** Status Fatal Constant */
	public static final int STATUS_FATAL = 3;

	/** Status Dead Constant */
	public static final int STATUS_DEAD = 4;

	/** Model For Holding The Actual Table Data */
	private DefaultTableModel model = (DefaultTableModel) getModel();

	/**
	 * IDs count down from the list size, so the first record gets the highest ID; three records
	 * get 3, 2, 1. A record that throws is skipped and the rest still load.
	 */
	public void getInitialLog(ArrayList tmpList) {

		int totalSize = tmpList.size();

		LogXMLParser lxp;

		// parsing the logs and uploading to the logger
		for (int i = 0; i < tmpList.size(); i++) {
			try {
				lxp = (LogXMLParser) tmpList.get(i);

				Object row[] = new Object[4];

				row[0] = new Integer(totalSize--);

				ArrayList innStatusList = new ArrayList();

				// Column 1 holds a two-element list: the message type, and the class as a string.
				// A missing type becomes "", and a missing class (-1) becomes "2", which the
				// renderer maps to the error colour.
				if (lxp.getMessageType() != null)
					innStatusList.add(0, lxp.getMessageType());
				else
					innStatusList.add(0, "");

				if (lxp.getMessageClass() != -1)
					innStatusList.add(1, lxp.getMessageClass() + "");
				else
					innStatusList.add(1, "2");

				row[1] = innStatusList;

				// Any date or time tag selects the full timestamp. A record with only seconds is
				// shown as seconds from reboot.
				if ((lxp.getTagValue("yyyy") != null)
						|| (lxp.getTagValue("month") != null)
						|| (lxp.getTagValue("dd") != null)
						|| (lxp.getTagValue("hh") != null)
						|| (lxp.getTagValue("mm") != null))
					row[2] = lxp.getTagValue("yyyy") + "-"
							+ lxp.getTagValue("month") + "-"
							+ lxp.getTagValue("dd") + ", "
							+ lxp.getTagValue("hh") + ":"
							+ lxp.getTagValue("mm") + ":"
							+ lxp.getTagValue("ss");
				else if (lxp.getTagValue("ss") != null)
					row[2] = lxp.getTagValue("ss")
							+ Resource.getString(
									"TEXT_SEC_FRM_REBOOT",
									" seconds from reboot");
				else
					row[2] = Resource.getString("TEXT_NOT_AVAILABLE",
							"Not available");

				row[3] = lxp.getTagValue("localizedMessage");

				this.append(row);
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	public JLogger(String header[]) {
		super();

		// The table displays the sorter, while rows are added to and removed from the wrapped
		// model.
		sorter = new TableSorter(model);

		setModel(sorter);

		addLogMouseListener(this);

		sorter.addMouseListenerToHeaderInTable(this);

		// The header needs at least four entries, because the width settings below address columns
		// 0 to 3.
		for (int i = 0; i < header.length; i++)
			model.addColumn(header[i]);

		// Sequence No. column
		getColumnModel().getColumn(0).setPreferredWidth(
				MainFrame.SCREEN_SIZE.width * 60 / 1024);
		// Widths scale from a 1024-pixel-wide screen; at 1280 the ID column is 60*1280/1024 = 75
		// pixels.
		getColumnModel().getColumn(0).setMaxWidth(
				MainFrame.SCREEN_SIZE.width * 60 / 1024);

		// Error Level Column
		getColumnModel().getColumn(1).setPreferredWidth(
				MainFrame.SCREEN_SIZE.width * 100 / 1024);
		getColumnModel().getColumn(1).setMaxWidth(
				MainFrame.SCREEN_SIZE.width * 100 / 1024);

		// Log Time Column
		getColumnModel().getColumn(2).setPreferredWidth(
				MainFrame.SCREEN_SIZE.width * 200 / 1024);
		getColumnModel().getColumn(2).setMaxWidth(
				MainFrame.SCREEN_SIZE.width * 200 / 1024);

		// Log Description Column
		getColumnModel().getColumn(3).setPreferredWidth(
				MainFrame.SCREEN_SIZE.width * 1000 / 1024);

		// Setting white background except in windows
		if (!VivaldiStartupDialog.isWindows)
			setBackground(Color.white);

		setAutoscrolls(true);

		setEnabled(true);

		setRowSelectionAllowed(true);

		// Setting custom Cell Renderer for different Level of messages to be
		// seen in different colors except in windows
		if (!VivaldiStartupDialog.isWindows)
			setDefaultRenderer(Object.class, colRen);
	}

	public void addLogMouseListener(final Component comp) {

		comp.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				if (evt.getButton() == MouseEvent.BUTTON3) {
					JMenu logMenu = VivaldiStartupDialog.mainScreen
							.getLogMenu();
					logMenu.getPopupMenu().show(getLogger(), evt.getX(),
							evt.getY());
					// The invoker is reset to the menu after the popup is shown over the table.
					logMenu.getPopupMenu().setInvoker(logMenu);
				}
				else if(evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() >= 2) {
					if(evt.getSource() instanceof JLogger) {
						JLogger tmpLogger = (JLogger)evt.getSource();
						int selectedRow = tmpLogger.getSelectedRow();
						
						Object rowData[] = new Object[tmpLogger.getColumnCount()];
						
						for(int i=0; i<sorter.getColumnCount(); i++) {
							rowData[i] = sorter.getValueAt(selectedRow, i);
						}
						
						LogDetailsDialog tmpLDialog = new LogDetailsDialog(rowData);
					}
				}
			}
		});

	}

	/**
	 * Changes the Mode of the Logger
	 * 
	 * @parm Mode of the Logger GUI(local/cumulative)
	 */
	public void changeMode(int mode) {

		// Switching to the current mode does nothing. Local mode stashes a copy of the server rows
		// under "serverLog" and empties the table. Server mode restores those rows.
		if (this.mode == mode)
			return;

		if (mode == LOCAL_MODE) {
			Vector tmpVector = (Vector) model.getDataVector().clone();
			logHash.put("serverLog", tmpVector);
			clear();
			this.mode = mode;
		} else if (mode == SERVER_MODE) {
			Vector tmpVector = (Vector) logHash.get("serverLog");

			Vector header = new Vector();

			for (int i = 0; i < model.getColumnCount(); i++)
				header.add(model.getColumnName(i));

			this.mode = mode;
			// Replacing the data vector rebuilds the columns, so the widths below have to be
			// applied again.
			model.setDataVector(tmpVector, header);
			sorter.tableChanged(new TableModelEvent(model));

			// Sequence No. column
			getColumnModel().getColumn(0).setPreferredWidth(
					MainFrame.SCREEN_SIZE.width * 60 / 1024);
			getColumnModel().getColumn(0).setMaxWidth(
					MainFrame.SCREEN_SIZE.width * 60 / 1024);

			// Error Level Column
			getColumnModel().getColumn(1).setPreferredWidth(
					MainFrame.SCREEN_SIZE.width * 100 / 1024);
			getColumnModel().getColumn(1).setMaxWidth(
					MainFrame.SCREEN_SIZE.width * 100 / 1024);

			// Log Time Column
			getColumnModel().getColumn(2).setPreferredWidth(
					MainFrame.SCREEN_SIZE.width * 200 / 1024);
			getColumnModel().getColumn(2).setMaxWidth(
					MainFrame.SCREEN_SIZE.width * 200 / 1024);

			// Log Description Column
			getColumnModel().getColumn(3).setPreferredWidth(
					MainFrame.SCREEN_SIZE.width * 1000 / 1024);

		}
	}

	/**
	 * Return the number of log records Displayed
	 */
	public int getNumRecords() {
		// In local mode the stashed server rows are counted, so new server records continue the
		// server ID sequence. An empty stash falls back to the visible row count.
		if (mode == LOCAL_MODE) {

			if (logHash.containsKey("serverLog")) {
				Vector tmpVector = (Vector) logHash.get("serverLog");

				if (tmpVector != null && tmpVector.size() > 0) {
					return tmpVector.size();
				}
			}
		}

		return model.getRowCount();
	}

	public JLogger() {
		this(new String[] {
				Resource.getString("LOGGERHEADER_SEQUENCENO_TEXT", "ID"),
				Resource.getString("LOGGERHEADER_ERRORLEVEL_TEXT",
						"Error Level"),
				Resource.getString("LOGGERHEADER_DATETIME_TEXT",
						"Date / Time"),
				Resource.getString("LOGGERHEADER_DESCRIPTION_TEXT",
						"Description") });
	}

	/**
	 * Append An Array Of objects to the Log
	 * 
	 * @param rowValue
	 *            Array of Objects to be entered in the appropriate Columns of
	 *            the Table
	 */
	public void append(Object rowValue[]) {

		model.addRow(rowValue);
	}

	/**
	 * Appends an Array of objects to the top of the log
	 * 
	 * @param rowValue
	 */
	public void prepend(Object rowValue[]) {
		model.insertRow(0, rowValue);
	}

	/**
	 * Function For Decoding Log Record Fields From An XML
	 * 
	 * @param lxp
	 *            Log Record XML Parser Object*
	 */
	public Object[] decodeFieldsFromXML(LogXMLParser lxp) {
		Object row[] = new Object[4];

		ArrayList innStatusList = new ArrayList();

		if (lxp.getMessageType() != null)
			innStatusList.add(0, lxp.getMessageType());
		else
			innStatusList.add(0, "");

		if (lxp.getMessageClass() != -1)
			innStatusList.add(1, lxp.getMessageClass() + "");
		else
			innStatusList.add(1, "2");

		// New records are numbered one past the current count, continuing above the IDs from
		// getInitialLog.
		row[0] = new Integer(getNumRecords() + 1);

		row[1] = innStatusList;

		if ((lxp.getTagValue("yyyy") != null)
				|| (lxp.getTagValue("month") != null)
				|| (lxp.getTagValue("dd") != null)
				|| (lxp.getTagValue("hh") != null)
				|| (lxp.getTagValue("mm") != null))
			row[2] = lxp.getTagValue("yyyy") + "-"
					+ lxp.getTagValue("month") + "-" + lxp.getTagValue("dd")
					+ ", " + lxp.getTagValue("hh") + ":"
					+ lxp.getTagValue("mm") + ":" + lxp.getTagValue("ss");
		else if (lxp.getTagValue("ss") != null)
			row[2] = lxp.getTagValue("ss")
					+ Resource.getString("TEXT_SEC_FRM_REBOOT",
							" seconds from reboot");
		else
			row[2] = Resource.getString("TEXT_NOT_AVAILABLE",
					"Not available");

		row[3] = lxp.getTagValue("localizedMessage");

		return row;
	}

	/**
	 * Empties the Logger Log
	 */
	public void clear() {
		// The count is taken first because each removal of row 0 shrinks the model.
		int maxSize = model.getRowCount();
		for (int i = 0; i < maxSize; i++) {
			model.removeRow(0);
		}
	}

	private JLogger getLogger() {
		return this;
	}

	/**
	 * Private Class for Renderering Cell in difference colors, based on
	 * Severity Level
	 */
	private class ColorRenderer extends DefaultTableCellRenderer {

		/** Array of colors used for rendering the rows */
		private final Color[] colors = {
				ColorHash.getColor("LOG_INFO_COLOR"),
				ColorHash.getColor("LOG_WARNING_COLOR"),
				ColorHash.getColor("LOG_ERROR_COLOR"),
				ColorHash.getColor("LOG_FATAL_COLOR"),
				ColorHash.getColor("LOG_DEAD_COLOR") };

		/**
		 * Overridden function: in DefaultTableCellRenderer
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			int colorValue;
			int modelCol;

			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);

			modelCol = table.convertColumnIndexToModel(column);

			// Column 1 shows only the message type. The class in the same list picks the colour
			// for every cell of the row.
			if (modelCol == 1)
				setText(((ArrayList) value).get(0) + "");
			else
				setText(value + "");

			// Column 1 is located through its view index, so colouring still works after the
			// columns are reordered.
			value = table.getValueAt(row, table.convertColumnIndexToView(1));

			// finding the value from which the error level has to be figured
			// out
			ArrayList threeTupleValue = (ArrayList) value;
			// A class outside the colour array falls back to the info colour, index 0.
			colorValue = Integer.parseInt(threeTupleValue.get(1) + "");

			if (colorValue < 0 || colorValue >= colors.length)
				colorValue = 0;

			setForeground(colors[colorValue]);

			return this;
		}
	}

	/**
	 * This function is called when Log is Updated
	 * 
	 * @parm o Observable
	 * @parm arg Log Update Code
	 */
	public void update(Observable o, Object arg) {
		if (o instanceof RalviNex) {
			NotifyObject object = (NotifyObject) arg;
			// Only this notify code is handled. In server mode the record goes to the top of the
			// visible table.
			if (object.getNotifyCode() == 1052673) {
				if (mode == SERVER_MODE)

					prepend(decodeFieldsFromXML(new LogXMLParser(
							((LogCallBackPacket) object.getNotifyObject())
									.getLogRecord())));
				else {
					// inserting at the top in case of a local server view
					Vector tmpVector = (Vector) logHash.get("serverLog");
					// In local mode the record goes to the top of the stashed server rows instead
					// of the visible table. Local mode is entered only through changeMode, which
					// always stores that stash.
					Vector actualVector = new Vector();
					Object[] actualVal = decodeFieldsFromXML(new LogXMLParser(
							((LogCallBackPacket) object.getNotifyObject())
									.getLogRecord()));

					for (int i = 0; i < actualVal.length; i++) {
						actualVector.add(actualVal[i]);
					}

					tmpVector.add(0, actualVector);

				}
			}
		}
	}

}
