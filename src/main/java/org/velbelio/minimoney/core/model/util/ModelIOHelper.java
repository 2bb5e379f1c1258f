/*
 * Saves and loads the whole data model held by ModelWrapper as one XML document through the DOM.
 * write builds the full document in memory, with one collection element per model collection in a
 * fixed order, and then serializes it to the file. read parses the file, checks the root name, and
 * fills ModelWrapper's collections using the same element and attribute names. The read and write
 * methods for each kind of object come in pairs, so a name changed on one side must change on the
 * other. Both entry points report failures by returning the exception rather than throwing it.
 */
package org.velbelio.minimoney.core.model.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.velbelio.minimoney.core.model.DataCollection;
import org.velbelio.minimoney.core.model.DataElement;
import org.velbelio.minimoney.core.model.Transaction;
import org.velbelio.minimoney.core.model.account.Account;
import org.velbelio.minimoney.core.model.account.AccountStatusKeys;
import org.velbelio.minimoney.core.model.account.AccountTypeKeys;
import org.velbelio.minimoney.core.model.budget.Budget;
import org.velbelio.minimoney.core.model.budget.BudgetCategory;
import org.velbelio.minimoney.core.model.budget.BudgetCategoryTypeKeys;
import org.velbelio.minimoney.core.model.category.Category;
import org.velbelio.minimoney.core.model.category.CategoryCollection;
import org.velbelio.minimoney.core.model.event.Event;
import org.velbelio.minimoney.core.model.event.Reminder;
import org.velbelio.minimoney.core.model.event.Schedule;
import org.velbelio.minimoney.core.model.event.ScheduleTypeKeys;
import org.velbelio.minimoney.core.model.event.ScheduledTransaction;
import org.velbelio.minimoney.core.model.payee.Payee;
import org.velbelio.minimoney.core.util.DateRange;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes the data model of {@link ModelWrapper} as an XML file: one element per
 * object, attributes for its values, child elements for what it holds. Dates are written as
 * yyyy-MM-dd, amounts as Java doubles and keys by their names.
 */
public final class ModelIOHelper {

    /** The pattern of dates in the file. */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /** The name of the root element. */
    private static final String ROOT = "minimoney";

    /** The version of the file layout, written on the root element. */
    private static final String VERSION = "1";

    /**
     * Add a child element.
     *
     * @param parent The parent element.
     * @param name The name of the child.
     * @return The new child.
     */
    private static Element addChild(Element parent, String name) {
        // The element is created by the parent's own document, because a DOM node can only be
        // appended within the document that made it.
        Element child = parent.getOwnerDocument().createElement(name);
        parent.appendChild(child);
        return child;
    }

    /**
     * Return the child elements with the given name of the first child named collection.
     *
     * @param root The element holding the collection.
     * @param collection The name of the collection element.
     * @param name The name of the elements in the collection.
     * @return The elements, none when the collection is missing.
     */
    private static List<Element> getChildren(Element root, String collection, String name) {
        List<Element> collections = getChildren(root, collection);
        // Only the first collection element with that name is used and any later one is ignored;
        // when there is none, the empty list is returned as is.
        return collections.isEmpty() ? collections : getChildren(collections.get(0), name);
    }

    /**
     * Return the child elements with the given name.
     *
     * @param parent The parent element.
     * @param name The name of the children.
     * @return The children, in file order.
     */
    private static List<Element> getChildren(Element parent, String name) {
        List<Element> result = new ArrayList<Element>();
        // Only direct children are scanned, unlike getElementsByTagName, so nested category
        // elements and the transactions inside accounts are not picked up at the wrong level. Text
        // nodes, including the indentation whitespace that write produces, fail the Element check.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && node.getNodeName().equals(name)) {
                result.add((Element) node);
            }
        }
        return result;
    }

    /**
     * Return a date attribute.
     *
     * @param element The element.
     * @param name The name of the attribute.
     * @return The date, or null when the attribute is missing.
     * @throws ParseException if the attribute is not a date.
     */
    private static Date getDate(Element element, String name) throws ParseException {
        Date result = null;
        // A missing attribute gives null, while a present but empty one reaches parse and throws
        // ParseException.
        if (element.hasAttribute(name)) {
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
            // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
            // them into a later date.
            format.setLenient(false);
            result = format.parse(element.getAttribute(name));
        }
        return result;
    }

    /**
     * Read the data file into the collections of {@link ModelWrapper}, which are expected to be
     * empty. When the file cannot be read, the model is set to its defaults.
     *
     * @param file The file to read.
     * @return The exception that stopped the read, or null when the file was read.
     */
    public static Exception read(File file) {
        Exception result = null;
        try {
            // Failures of the XML parser surface here and go to the catch below like any other
            // error.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            if (!root.getNodeName().equals(ROOT)) {
                // A well-formed file with another root is rejected as an IOException, which still
                // goes through the catch and resets the model.
                throw new IOException("No " + ROOT + " data file: " + file);
            }
            // The collections are read in the order write emits them, each into the matching
            // ModelWrapper collection.
            for (Element element : getChildren(root, "accounts", "account")) {
                ModelWrapper.getAccounts().add(readAccount(element));
            }
            for (Element element : getChildren(root, "budgets", "budget")) {
                ModelWrapper.getBudgets().add(readBudget(element));
            }
            // Category trees are read from every expenses or income element, not only the first;
            // readCategories walks the nested category elements.
            for (Element element : getChildren(root, "expenses")) {
                readCategories(element, ModelWrapper.getExpenses(), null);
            }
            for (Element element : getChildren(root, "income")) {
                readCategories(element, ModelWrapper.getIncome(), null);
            }
            for (Element element : getChildren(root, "payees", "payee")) {
                // Payees carry only their identifier.
                ModelWrapper.getPayees().add(new Payee(element.getAttribute("id")));
            }
            for (Element element : getChildren(root, "reminders", "reminder")) {
                Reminder reminder = new Reminder(element.getAttribute("id"));
                // DOM getAttribute gives an empty string for a missing attribute, which
                // parseBoolean reads as false.
                reminder.setCompleted(Boolean.parseBoolean(element.getAttribute("completed")));
                // readEvent runs after construction, so the file's schedule values overwrite the
                // default schedule set by the Event constructor.
                readEvent(element, reminder);
                ModelWrapper.getReminders().add(reminder);
            }
            for (Element element : getChildren(root, "scheduledTransactions", "scheduledTransaction")) {
                ScheduledTransaction scheduledTransaction = new ScheduledTransaction(element.getAttribute("id"));
                scheduledTransaction.setAccount(element.getAttribute("account"));
                // A scheduled transaction without a transaction child throws
                // IndexOutOfBoundsException here, which aborts the whole read; setTransaction
                // stores a clone of the transaction read.
                scheduledTransaction.setTransaction(readTransaction(getChildren(element, "transaction").get(0)));
                readEvent(element, scheduledTransaction);
                ModelWrapper.getScheduledTransactions().add(scheduledTransaction);
            }
        } catch (Exception exception) {
            // No half-read model is left behind.
            ModelWrapper.setDefaults();
            // Every exception is caught, including runtime ones from valueOf, parseDouble or
            // parseInt, so callers learn of a failure only through the returned value.
            result = exception;
        }
        return result;
    }

    /**
     * Read an account with its transactions.
     *
     * @param element The account element.
     * @return The account.
     * @throws ParseException if a date cannot be read.
     */
    private static Account readAccount(Element element) throws ParseException {
        // An unknown type or status name makes valueOf throw IllegalArgumentException, which fails
        // the whole read.
        Account account = new Account(AccountTypeKeys.valueOf(element.getAttribute("type")), element.getAttribute("id"));
        account.setStatus(AccountStatusKeys.valueOf(element.getAttribute("status")));
        for (Element child : getChildren(element, "transaction")) {
            account.addTransaction(readTransaction(child));
        }
        // The saved balance already includes the transactions.
        account.setBalance(Double.parseDouble(element.getAttribute("balance")));
        return account;
    }

    /**
     * Read a budget with its categories.
     *
     * @param element The budget element.
     * @return The budget.
     * @throws ParseException if a date cannot be read.
     */
    private static Budget readBudget(Element element) throws ParseException {
        Budget budget = new Budget(element.getAttribute("id"));
        // Amounts are parsed with Double.parseDouble to match the Double.toString used when
        // writing; a missing attribute makes it throw NumberFormatException.
        budget.setAmount(Double.parseDouble(element.getAttribute("amount")));
        // The budget schedule uses the same ScheduleTypeKeys names as event schedules.
        budget.setSchedule(ScheduleTypeKeys.valueOf(element.getAttribute("schedule")));
        // Either end of the range is null when its attribute was not written.
        budget.setDateRange(new DateRange(getDate(element, "start"), getDate(element, "end")));
        budget.setRolloverExpenses(Boolean.parseBoolean(element.getAttribute("rolloverExpenses")));
        budget.setRolloverIncome(Boolean.parseBoolean(element.getAttribute("rolloverIncome")));
        // Budget categories are stored by name and type only; they are not references to nodes of
        // the category trees.
        for (Element child : getChildren(element, "category")) {
            budget.getCategories().add(
                new BudgetCategory(child.getAttribute("name"), BudgetCategoryTypeKeys.valueOf(child.getAttribute("type"))));
        }
        return budget;
    }

    /**
     * Read the categories below an element into a category tree.
     *
     * @param parent The element holding the category elements.
     * @param collection The category tree.
     * @param group The category the categories belong to, or null for main categories.
     */
    private static void readCategories(Element parent, CategoryCollection collection, Category group) {
        for (Element element : getChildren(parent, "category")) {
            Category category = new Category(element.getAttribute("id"));
            if (group == null) {
                // Each category is placed in the tree before its own child elements are read, and
                // the recursive call passes it as their group, so the nesting in the file becomes
                // the group links of the tree.
                collection.add(category);
            } else {
                collection.addToGroup(group, category);
            }
            readCategories(element, collection, category);
        }
    }

    /**
     * Read the last event date and the schedule of an event.
     *
     * @param element The event element.
     * @param event The event to fill.
     * @throws ParseException if a date cannot be read.
     */
    private static void readEvent(Element element, Event event) throws ParseException {
        Element schedule = getChildren(element, "schedule").get(0);
        // The days attribute holds comma-separated slot values, as writeEvent produces them; an
        // empty attribute makes parseInt throw NumberFormatException.
        String[] days = schedule.getAttribute("days").split(",");
        // The last date sits on the event element itself, not on the schedule child, matching
        // writeEvent.
        event.setLastEventDate(getDate(element, "last"));
        event.getSchedule().setType(ScheduleTypeKeys.valueOf(schedule.getAttribute("type")));
        event.getSchedule().setStartOn(getDate(schedule, "start"));
        for (int index = 0; index < days.length; ++index) {
            // Values are copied by position into the live slot array. Fewer than 31 values leave
            // the later slots at 0, and more than 31 throw ArrayIndexOutOfBoundsException.
            event.getSchedule().getRepeatableDays()[index] = Integer.parseInt(days[index]);
        }
    }

    /**
     * Read a transaction.
     *
     * @param element The transaction element.
     * @return The transaction.
     * @throws ParseException if the date cannot be read.
     */
    private static Transaction readTransaction(Element element) throws ParseException {
        Transaction transaction = new Transaction();
        transaction.setAmount(Double.parseDouble(element.getAttribute("amount")));
        // Without the attribute the transaction keeps the attachment its constructor gives it;
        // writeTransaction leaves the attribute out for NO_ATTACHMENT.
        if (element.hasAttribute("attachment")) {
            transaction.setAttachment(new File(element.getAttribute("attachment")));
        }
        transaction.setCategory(element.getAttribute("category"));
        transaction.setCategoryType(Transaction.CategoryTypeKeys.valueOf(element.getAttribute("type")));
        transaction.setCheckNumber(element.getAttribute("check"));
        // A transaction written without a date reads back with a null date.
        transaction.setDate(getDate(element, "date"));
        transaction.setNotes(element.getAttribute("notes"));
        transaction.setPayee(element.getAttribute("payee"));
        transaction.setReconciled(Boolean.parseBoolean(element.getAttribute("reconciled")));
        return transaction;
    }

    /**
     * Set a date attribute; a null date writes none.
     *
     * @param element The element.
     * @param name The name of the attribute.
     * @param date The date.
     */
    private static void setDate(Element element, String name, Date date) {
        if (date != null) {
            // A null date writes no attribute, and getDate turns the missing attribute back into
            // null.
            element.setAttribute(name, new SimpleDateFormat(DATE_PATTERN).format(date));
        }
    }

    /**
     * Write the collections of {@link ModelWrapper} to the data file.
     *
     * @param file The file to write.
     * @return The exception that stopped the write, or null when the file was written.
     */
    public static Exception write(File file) {
        Exception result = null;
        try {
            // The whole document is built in memory before the file is opened, so an error while
            // collecting the model leaves the existing file untouched.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement(ROOT);
            document.appendChild(root);
            root.setAttribute("version", VERSION);
            writeAccounts(addChild(root, "accounts"));
            writeBudgets(addChild(root, "budgets"));
            // getCollection yields the main categories; writeCategories nests each lower level
            // inside its parent.
            writeCategories(addChild(root, "expenses"), ModelWrapper.getExpenses().getCollection());
            writeCategories(addChild(root, "income"), ModelWrapper.getIncome().getCollection());
            writeIdentifiers(addChild(root, "payees"), "payee", ModelWrapper.getPayees());
            writeReminders(addChild(root, "reminders"));
            writeScheduledTransactions(addChild(root, "scheduledTransactions"));

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Indented output adds whitespace text nodes, which getChildren skips when reading.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // try-with-resources closes the stream whether or not the transform succeeds.
            try (OutputStream stream = new FileOutputStream(file)) {
                transformer.transform(new DOMSource(document), new StreamResult(stream));
            }
        } catch (Exception exception) {
            // Any failure while building the document, opening the file or serializing is returned
            // rather than thrown.
            result = exception;
        }
        return result;
    }

    /**
     * Write the accounts with their transactions.
     *
     * @param parent The collection element.
     */
    private static void writeAccounts(Element parent) {
        for (DataElement element : ModelWrapper.getAccounts().getCollection()) {
            Account account = (Account) element;
            Element child = addChild(parent, "account");
            child.setAttribute("id", account.getIdentifier());
            // Enum values are stored by name() and read back with valueOf, so the constant names
            // form part of the file layout.
            child.setAttribute("type", account.getType().name());
            child.setAttribute("status", account.getStatus().name());
            // Double.toString gives text that Double.parseDouble reads back to the same value, so
            // balances survive a save and load unchanged.
            child.setAttribute("balance", Double.toString(account.getBalance()));
            for (Transaction transaction : account.getTransactions()) {
                writeTransaction(child, transaction);
            }
        }
    }

    /**
     * Write the budgets with their categories.
     *
     * @param parent The collection element.
     */
    private static void writeBudgets(Element parent) {
        for (DataElement element : ModelWrapper.getBudgets().getCollection()) {
            Budget budget = (Budget) element;
            Element child = addChild(parent, "budget");
            child.setAttribute("id", budget.getIdentifier());
            child.setAttribute("amount", Double.toString(budget.getAmount()));
            child.setAttribute("schedule", budget.getSchedule().name());
            // Null range ends are left out, and readBudget turns them back into null.
            setDate(child, "start", budget.getDateRange().getStartDate());
            setDate(child, "end", budget.getDateRange().getEndDate());
            child.setAttribute("rolloverExpenses", Boolean.toString(budget.rolloverExpenses()));
            child.setAttribute("rolloverIncome", Boolean.toString(budget.rolloverIncome()));
            for (BudgetCategory category : budget.getCategories()) {
                Element categoryElement = addChild(child, "category");
                categoryElement.setAttribute("name", category.getCategory());
                categoryElement.setAttribute("type", category.getType().name());
            }
        }
    }

    /**
     * Write categories, each with its subcategories nested inside.
     *
     * @param parent The element to hold the categories.
     * @param categories The categories.
     */
    private static void writeCategories(Element parent, Set<DataElement> categories) {
        for (DataElement element : categories) {
            Element child = addChild(parent, "category");
            child.setAttribute("id", element.getIdentifier());
            // The recursion follows the subcategory sets to any depth; readCategories uses this
            // element nesting to rebuild the group links.
            writeCategories(child, ((Category) element).getSubcategories());
        }
    }

    /**
     * Write the last event date and the schedule of an event.
     *
     * @param element The event element.
     * @param event The event.
     */
    private static void writeEvent(Element element, Event event) {
        // Child elements are looked up by name on read, so the order of the schedule and
        // transaction children inside an event element does not matter.
        Element schedule = addChild(element, "schedule");
        StringBuilder days = new StringBuilder();
        setDate(element, "last", event.getLastEventDate());
        schedule.setAttribute("type", event.getSchedule().getType().name());
        setDate(schedule, "start", event.getSchedule().getStartOn());
        // All 31 slots are written, joined by commas without a trailing one, so readEvent gets
        // exactly one value per slot.
        for (int day : event.getSchedule().getRepeatableDays()) {
            if (days.length() != 0) {
                days.append(',');
            }
            days.append(day);
        }
        schedule.setAttribute("days", days.toString());
    }

    /**
     * Write the identifiers of a collection.
     *
     * @param parent The collection element.
     * @param name The name of the element of each identifier.
     * @param collection The collection.
     */
    private static void writeIdentifiers(Element parent, String name, DataCollection collection) {
        for (DataElement element : collection.getCollection()) {
            // Only the identifier is written for each element.
            addChild(parent, name).setAttribute("id", element.getIdentifier());
        }
    }

    /**
     * Write the reminders with their schedules.
     *
     * @param parent The collection element.
     */
    private static void writeReminders(Element parent) {
        for (DataElement element : ModelWrapper.getReminders().getCollection()) {
            Reminder reminder = (Reminder) element;
            Element child = addChild(parent, "reminder");
            child.setAttribute("id", reminder.getIdentifier());
            // Stored as "true" or "false", the form parseBoolean reads back.
            child.setAttribute("completed", Boolean.toString(reminder.isCompleted()));
            writeEvent(child, reminder);
        }
    }

    /**
     * Write the scheduled transactions with their schedules and template transactions.
     *
     * @param parent The collection element.
     */
    private static void writeScheduledTransactions(Element parent) {
        for (DataElement element : ModelWrapper.getScheduledTransactions().getCollection()) {
            ScheduledTransaction scheduledTransaction = (ScheduledTransaction) element;
            Element child = addChild(parent, "scheduledTransaction");
            child.setAttribute("id", scheduledTransaction.getIdentifier());
            // The account is stored as its identifier string, and an empty identifier is written
            // as an empty attribute.
            child.setAttribute("account", scheduledTransaction.getAccount());
            writeEvent(child, scheduledTransaction);
            // The template goes in as a transaction child, read back by readTransaction from the
            // first such child.
            writeTransaction(child, scheduledTransaction.getTransaction());
        }
    }

    /**
     * Write a transaction; the attachment is left out when there is none.
     *
     * @param parent The element to hold the transaction.
     * @param transaction The transaction.
     */
    private static void writeTransaction(Element parent, Transaction transaction) {
        Element element = addChild(parent, "transaction");
        // The date is left out when null; the other attributes are always written, apart from the
        // attachment.
        setDate(element, "date", transaction.getDate());
        element.setAttribute("amount", Double.toString(transaction.getAmount()));
        element.setAttribute("payee", transaction.getPayee());
        element.setAttribute("category", transaction.getCategory());
        element.setAttribute("type", transaction.getCategoryType().name());
        element.setAttribute("check", transaction.getCheckNumber());
        element.setAttribute("notes", transaction.getNotes());
        element.setAttribute("reconciled", Boolean.toString(transaction.isReconciled()));
        // The attachment is compared by identity with the NO_ATTACHMENT constant; any other value
        // is written as its path.
        if (transaction.getAttachment() != Transaction.NO_ATTACHMENT) {
            element.setAttribute("attachment", transaction.getAttachment().getPath());
        }
    }
}
