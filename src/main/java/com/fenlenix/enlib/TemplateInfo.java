/*
 * Holds what a lesson template maps to: title, icon, fragment class name and instruction string
 * id, plus two flags derived in the constructor.
 */
package com.fenlenix.enlib;

// fragment data holder
public final class TemplateInfo
{
    String title;
    
    int iconRes;
    
    boolean hasInstruction;
    
    String className; 
    
    boolean isEndScreen;
    
    int instructionRes;
    
    TemplateInfo(String header, int icon, String fragment, int instructionStringId)
    {
        title = header;
        iconRes = icon;
        className = fragment;
        hasInstruction = instructionStringId != 0;
        // True only for the title "End", which all three result templates use.
        isEndScreen = header.equals("End");
        instructionRes = instructionStringId;
    }
}
