/*
 * Stand-in for the MATLAB Runtime's Java API, which cannot be had here. It runs
 * the Deployment component's five functions in Java; see MWMCR.
 */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWJavaObjectRef;
import com.mathworks.toolbox.javabuilder.MWNumericArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weka.core.Attribute;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Runs the functions of the Deployment component: <code>buildClassifier</code>,
 * <code>classifyInstance</code>, <code>getMeasure</code>, <code>getRevision</code>
 * and <code>toString</code>. The stand-in does no aggregation and no voting: it
 * keeps the rules it is given as they are and applies them as a decision list.
 */
public class MWMCR
{
    /** A descriptor in JRip's text form: "(name <= v)", "(name >= v)" or "(name = label)". */
    private static final Pattern sDescriptor = Pattern.compile("\\((.+?) (<=|>=|=) (.+?)\\)");

    /** The rules of the model built last, in order; null before any build. */
    private List<Rule> fRules;

    /**
     * Calls the function that <b>signature</b> names with the inputs in
     * <b>rhs</b>, and puts its output in <code>lhs[0]</code> when one is asked for.
     */
    public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException
    {
        Object output;
        try {
            switch (signature.name) {
            case "buildClassifier":
                fRules = parseRules((Instances) ((MWJavaObjectRef) rhs.get(0)).get(), (String) rhs.get(1));
                output = null;
                break;
            case "classifyInstance":
                output = new MWNumericArray(classify((Instance) ((MWJavaObjectRef) rhs.get(0)).get()));
                break;
            case "getMeasure":
                output = new MWNumericArray(measure(((Number) rhs.get(0)).intValue()));
                break;
            case "getRevision":
                output = "Deployment component stand-in: rules kept as given, no aggregation, no voting";
                break;
            case "toString":
                output = report();
                break;
            default:
                throw new MWException("Undefined function: " + signature.name);
            }
        } catch (RuntimeException e) {
            throw new MWException(signature.name + " failed: " + e);
        }
        if (!lhs.isEmpty())
            lhs.set(0, output);
    }

    /**
     * Returns the inputs as a list for <code>invoke</code>.
     */
    public static List getRhsCompat(Object[] rhs, MWFunctionSignature signature)
    {
        return Arrays.asList(rhs);
    }

    /**
     * Calls the function with the command-line strings as its inputs and no outputs.
     */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException
    {
        invoke(new ArrayList<Object>(), Arrays.asList((Object[]) args), signature);
    }

    /**
     * Frees the model held.
     */
    public void dispose()
    {
        fRules = null;
    }

    /**
     * Reads every line of <b>text</b> that holds "=>" as one rule, looking its
     * attributes and labels up in <b>dataset</b>.
     */
    private static List<Rule> parseRules(Instances dataset, String text) throws MWException
    {
        List<Rule> rules = new ArrayList<Rule>();
        for (String line : text.split("\n")) {
            int arrow = line.indexOf("=>");
            if (arrow < 0)
                continue;
            Rule rule = new Rule();
            Matcher m = sDescriptor.matcher(line.substring(0, arrow));
            while (m.find()) {
                Attribute attribute = dataset.attribute(m.group(1));
                if (attribute == null)
                    throw new MWException("Unknown attribute in rule: " + m.group(1));
                double value = m.group(2).equals("=") ? labelIndex(attribute, m.group(3)) : Double.parseDouble(m.group(3));
                rule.descriptors.add(new Descriptor(attribute, m.group(2), value, m.group()));
            }
            // The consequent is "name=label", maybe followed by "(covered/errors)".
            String consequent = line.substring(arrow + 2).replaceFirst("\\([^()]*/[^()]*\\)\\s*$", "").trim();
            rule.classIndex = labelIndex(dataset.classAttribute(), consequent.substring(consequent.indexOf('=') + 1));
            rule.consequent = dataset.classAttribute().name() + "=" + dataset.classAttribute().value((int) rule.classIndex);
            rules.add(rule);
        }
        if (rules.isEmpty())
            throw new MWException("The ruleset holds no rule");
        return rules;
    }

    private static int labelIndex(Attribute attribute, String label) throws MWException
    {
        int index = attribute.indexOfValue(label);
        if (index < 0)
            throw new MWException("Unknown label of " + attribute.name() + " in rule: " + label);
        return index;
    }

    private List<Rule> model() throws MWException
    {
        if (fRules == null)
            throw new MWException("No model built");
        return fRules;
    }

    /**
     * Class index given by the first rule that covers <b>instance</b>, or a
     * missing value where none does.
     */
    private double classify(Instance instance) throws MWException
    {
        for (Rule rule : model())
            if (rule.covers(instance))
                return rule.classIndex;
        return Instance.missingValue();
    }

    /**
     * 0: number of rules, 1: of descriptors, 2: of symbols (attribute references
     * in the descriptors, one each while nothing is merged).
     */
    private double measure(int index) throws MWException
    {
        int descriptors = 0;
        for (Rule rule : model())
            descriptors += rule.descriptors.size();
        switch (index) {
        case 0:
            return fRules.size();
        case 1:
        case 2:
            return descriptors;
        default:
            throw new MWException("Unknown measure: " + index);
        }
    }

    private String report() throws MWException
    {
        if (fRules == null)
            return "CHIRA: No model built yet.";
        StringBuilder sb = new StringBuilder("CHIRA rules (stand-in: kept as given):\n\n");
        for (Rule rule : fRules)
            sb.append(rule).append('\n');
        return sb.append("\nNumber of rules: ").append((int) measure(0))
            .append("\nNumber of descriptors: ").append((int) measure(1))
            .append("\nNumber of symbols: ").append((int) measure(2)).append('\n').toString();
    }

    /** One rule: its descriptors joined by "and", and the class it gives. */
    private static class Rule
    {
        final List<Descriptor> descriptors = new ArrayList<Descriptor>();
        double classIndex;
        String consequent;

        boolean covers(Instance instance)
        {
            for (Descriptor descriptor : descriptors)
                if (!descriptor.holds(instance))
                    return false;
            return true;
        }

        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            for (Descriptor descriptor : descriptors)
                sb.append(sb.length() > 0 ? " and " : "").append(descriptor.text);
            return sb.append(sb.length() > 0 ? " => " : "=> ").append(consequent).toString();
        }
    }

    /** One condition on an attribute; a missing value fails it. */
    private static class Descriptor
    {
        final int attribute;
        final String operator;
        final double value;
        final String text;

        Descriptor(Attribute attribute, String operator, double value, String text)
        {
            this.attribute = attribute.index();
            this.operator = operator;
            this.value = value;
            this.text = text;
        }

        boolean holds(Instance instance)
        {
            double v = instance.value(attribute);
            if (Instance.isMissingValue(v))
                return false;
            return operator.equals("<=") ? v <= value : operator.equals(">=") ? v >= value : v == value;
        }
    }
}
