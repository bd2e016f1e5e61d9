package com.cybelio.gamemakerx.play.work;

import android.graphics.Bitmap;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.GameUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SaveFile
{
    /**
     * Stays -1 when load cannot read the first line, which tells a missing or unreadable file
     * apart from a real scale.
     */
    public float scale = -1.0f;
    /**
     * Set only by load, and save writes back to this path.
     */
    private String filePath;
    public String owner = null;
    public HashMap<String, String> properties = new HashMap();
    public String spec = null;
    public String firstToken = null;
    public String secondToken = null, thirdToken = null;
    public Bitmap preview = null;
    public Vector<String[]> pairs = new Vector<String[]>();
    public Vector<String[]> extraPairs = new Vector<String[]>();
    public int width = 0, revision = 0;
    public HashMap<String, String> settings = new HashMap();
    public String header = null;
    public String footer = null;
    public int height = 0;
    public float opacity = 0.0f;
    public int index = 0;
    public String name, kind, typeId, description, title;
    public int count;
    public boolean modified = false;
    
    /**
     * Splits spec on single spaces and keeps at most three tokens, so "a b c d" gives "a", "b" and
     * "c" and drops "d". With fewer tokens the later fields keep their earlier values, null on a
     * fresh instance.
     */
    public final void parseSpec()
    {
        String[] tokens = spec.split(" ");
        firstToken = tokens[0];
        if (tokens.length > 1)
        {
            secondToken = tokens[1];
            if (tokens.length > 2)
                thirdToken = tokens[2];
        }
    }
    
    public String serialize()
    {
        return GameUtils.getValueOrFirst(properties);
    }
    
    public static final SaveFile load(String filePath)
    {
        SaveFile g = new SaveFile();
        g.filePath = filePath;
        BufferedReader ois = null;
        try
        {
            File f = new File(filePath);
            ois = new BufferedReader(new FileReader(f));
            // The first four lines come in a fixed order that must match writeTo.
            g.scale = Float.valueOf(ois.readLine());
            g.header = ois.readLine();
            g.spec = ois.readLine();
            int propertyCount = Integer.valueOf(ois.readLine());
            String line = null;
            for (int i = 0; i < propertyCount; i++)
            {
                line = ois.readLine();
                String[] tokens = line.split(" ");
                // The key is the text before the first space and the value is everything after it,
                // so "color dark red" stores "color" mapped to "dark red". A line with no space
                // makes substring throw, which the catch below absorbs and leaves all later fields
                // unread. A repeated key keeps its last value.
                g.properties.put(tokens[0], line.substring(tokens[0].length()+1));
            }
            g.typeId = null;
            line = ois.readLine();
            // Spaces are stripped, and a blank line or end of file means there is no typed
            // section, so typeId stays null.
            if (line != null && line.replaceAll(" ", "").length() > 0)
            {
                g.typeId = line.replaceAll(" ", "");
                // The extra section is only kept when its id matches the controller's current value
                if (MainController.instance.expiryDate != null && g.typeId.contains(MainController.instance.expiryDate))
                {
                    g.title = ois.readLine();
                    g.description = ois.readLine();
                    int pairCount = Integer.valueOf(ois.readLine());
                    String[] pair = null;
                    for (int i = 0; i < pairCount; i++)
                    {
                        line = ois.readLine();
                        pair = line.split("\u2234");
                        g.pairs.addElement(pair);
                    }
                    int extraPairCount = Integer.valueOf(ois.readLine());
                    for (int i = 0; i < extraPairCount; i++)
                    {
                        line = ois.readLine();
                        pair = line.split("\u2234");
                        g.extraPairs.addElement(pair);
                    }
                }
                else
                {
                    // Clearing typeId makes writeTo leave out the whole typed section the next
                    // time the file is saved.
                    g.typeId = null;
                    g.title = null;
                    g.description = null;
                    g.pairs.removeAllElements();
                    g.extraPairs.removeAllElements();
                }
            }
            ois.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (ois != null) try { ois.close(); } catch (IOException e) {}
        }
        return g;
    }
    
    public final void save()
    {
        BufferedWriter ois = null;
        try
        {
            File f = new File(filePath);
            ois = new BufferedWriter(new FileWriter(f));
            writeTo(ois);
            ois.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (ois != null) try { ois.close(); } catch (IOException e) {}
        }
    }

    /**
     * HashMap gives no fixed iteration order, so property lines may come out in a different order
     * from one save to the next. load does not depend on that order.
     */
    public final void writeTo(BufferedWriter ois) throws IOException
    {
        ois.write(new Float(scale).toString());
        ois.write("\n");
        ois.write(header);
        ois.write("\n");
        ois.write(spec);
        ois.write("\n");
        ois.write(new Integer(properties.size()).toString());
        ois.write("\n");
        for (Map.Entry<String, String> entry : properties.entrySet())
        {
            ois.write(entry.getKey() + " " + entry.getValue());
            ois.write("\n");
        }
        // The typed section is written only when typeId is set, matching the optional check in
        // load.
        if (typeId != null)
        {
            ois.write(typeId);
            ois.write("\n");
            ois.write(title);
            ois.write("\n");
            ois.write(description);
            ois.write("\n");
            ois.write(new Integer(pairs.size()).toString());
            ois.write("\n");
            for (int i=0; i<pairs.size(); i++)
            {
                ois.write(pairs.elementAt(i)[0] + "\u2234" + pairs.elementAt(i)[1]);
                ois.write("\n");
            }
            ois.write(new Integer(extraPairs.size()).toString());
            ois.write("\n");
            for (int i=0; i<extraPairs.size(); i++)
            {
                ois.write(extraPairs.elementAt(i)[0] + "\u2234" + extraPairs.elementAt(i)[1]);
                ois.write("\n");
            }
        }
    }
}
