/*
 * Pulls TrkPt records from a GPX stream one character at a time. nextTrkPt resets its buffer,
 * appends each character and asks a fresh TrkPt to parse the text so far, returning the first
 * success. It returns null at the end of the stream.
 */
package com.velvono.xertebc.routes;

import java.io.IOException;
import java.io.InputStream;

public class GpxParser
{
    public InputStream mIs = null;
    public StringBuilder mStringBuilder = new StringBuilder();

    public GpxParser(InputStream is)
    {
        mIs = is;
    }

    public TrkPt nextTrkPt() throws IOException
    {
        mStringBuilder.delete(0, mStringBuilder.length());
        while(true)
        {
            int c = mIs.read();
            if (c == -1)
            {
                return null;
            }

            mStringBuilder.append((char)c);

            TrkPt tp  = new TrkPt();
            if (tp.parse(mStringBuilder))
            {
                return tp;
            }
        }
    }
}
