/*
 * Drives a cell number-format picker: a dialog lists format categories, and picking one either
 * applies a fixed format straight away or builds a sub-view whose selectors edit a shared
 * FormatSpec. The selector fields are package-visible so the small listener classes can open their
 * choice lists, and each selector change reruns updatePreviewText. That method briefly puts a
 * candidate format on the selected cell, renders it into the preview label, then restores the
 * cell. buildFormatString is the single place that turns selector state into a format string, for
 * both the preview and Done, and it also writes the selections back into formatState.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qo.android.quickcommon.toolbox.QOSelectorView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

public final class NumberFormatController implements View.OnClickListener, NumberFormatListener, OnToolboxItemClickListener
{
  // ids of the entries in the format type list
  private static final int DEFAULT_ITEM = 0;
  /**
   * Item ids equal positions in the number_formats array, because the dialog passes the tapped
   * position straight to onItemClick as the id.
   */
  private static final int NUMBER_ITEM = 1;
  private static final int CURRENCY_ITEM = 2;
  private static final int ACCOUNTING_ITEM = 3;
  private static final int DATE_ITEM = 4;
  private static final int TIME_ITEM = 5;
  private static final int PERCENT_ITEM = 6;
  private static final int FRACTION_ITEM = 7;
  /**
   * Like DEFAULT_ITEM, this entry applies its format at once and builds no sub-view.
   */
  private static final int DEFAULT_DIALOG_ITEM = 8;

  /**
   * Fixed moment used to render the sample entries of the date and time lists, so the samples do
   * not depend on the current clock.
   */
  private static final Date referenceDate;

  static
  {
    // The month argument is zero-based, and the seconds argument above 59 is rolled over into
    // minutes by the lenient calendar.
    final GregorianCalendar calendar = new GregorianCalendar( 2009, 11, 7, 13, 30, 552 );
    referenceDate = calendar.getTime();
  }
    /**
     * Points at the preview label of whichever sub-view onItemClick built last.
     */
    private TextView previewText; // preview text

  /**
   * Set by onItemClick; buildFormatString copies it into formatState before it builds anything.
   */
  private int formatType; // holds the ID of list items
  /**
   * Selector fields are package-visible so the click listener classes can call showChoices on
   * them; each keeps the view from an earlier sub-view until a later one replaces it.
   */
  QOSelectorView dateTypeSelector;
  private ToolboxPopup typeDropdown; // list of format types
  QOSelectorView timeTypeSelector;
  /**
   * Keyed by the display text shown in the symbol selector, in insertion order; rebuilt by
   * loadSymbolOptions each time a currency or accounting view opens.
   */
  private LinkedHashMap<String, LocaleEntry> localeEntries;
  QOSelectorView decimalPlacesSelector;
  /**
   * Shared edit state, taken from the caller and rewritten by buildFormatString, so choices carry
   * over when the user goes back and picks another category.
   */
  FormatSpec formatState;
  /**
   * Popup that hosts the sub-view for the chosen category.
   */
  private ToolboxPopup sheetDropdown;
  // display of negative numbers dropdown
  QOSelectorView negativeSelector;
  private LayoutInflater inflater;
    QOSelectorView symbolSelector;
    CheckBox useSeparatorBox;
    /**
     * Selected cell used for previews; null when the spreadsheet has no workbook, which turns off
     * the preview text and the negative-number samples.
     */
    private CellData cellFormatter;
  private int formatCategory = -1;
  private FormatCallback callback;
  private View rootView;
  private String defaultFormatCode;

  public NumberFormatController( View root, FormatCallback callback,
                                 FormatSpec format )
  {
    rootView = root;
    this.callback = callback;
    this.formatState = format;
    formatCategory = this.formatState.type;
    defaultFormatCode = format.formatCode;
    if( format.symbol.equals( "\u20A9" ) )
    {
      this.formatState.symbol = "\uFFE6";
      final String symbol = this.formatState.symbolText.replace( "\u20A9", "\uFFE6" );
      this.formatState.symbolText = symbol;
    }
    // The callback must be a SheetEditorController, or this cast throws.
    cellFormatter = ( (SheetEditorController) callback ).getSpreadsheet().getWorkbook() == null ? null
        : ( (SheetEditorController) callback ).getSpreadsheet()
            .getCell( ( (SheetEditorController) callback ).getSpreadsheet()
                          .getSelectionRow(),
                  ( (SheetEditorController) callback ).getSpreadsheet()
                          .getSelectionColumn() );
    inflater = (LayoutInflater) root.getContext()
            .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    // initTypeDropdown also hands the device locale to LocaleIds, so it runs before any later
    // locale lookup.
    initTypeDropdown();
    this.sheetDropdown = new ToolboxPopup( rootView,
                                           null,
                                           new ToolboxLayout( ResourceIds.layout( "ged_actionbar_dd_layout" ),
                                                              ResourceIds.layout( "ged_actionbar_dd_item_layout" ),
                                                              ResourceIds.drawable( "ged_actionbar_devider" ),
                                                              ResourceIds.layout( "sm_toolbar_custom_view" ),
                                                              ResourceIds.drawable( "ged_actionbar_dd_quicksheet_arrow" ),
                                                              android.R.color.transparent ), null );
    sheetDropdown.setScrollerBackground( ResourceIds.drawable( "ged_actionbar_dd_quicksheet_background" ) );
  }

  /**
   * Looks up the locale for symbol text such as "€ Spanish (Spain)" and returns its id, or -1 when
   * no locale matches; updatePreview treats -1 as having no symbol.
   */
  private static int findLocaleFormatId( Context context, String symbolText )
  {
    final Locale locale = LocaleLookup.findLocale( context, symbolText );
    return locale == null ? -1 : LocaleIds.toId( locale );
  }
  
  /**
   * Inflates the time sub-view and fills its selector with one sample per entry of
   * DateFormats.timeFormats, rendered at referenceDate, preselecting the entry that matches
   * formatState.formatCode.
   */
  private View buildTimeFormatView()
  {

    final View timeFormatView = inflater.inflate( ResourceIds.layout( "ged_time_format_layout" ), null );

    final View typeItem = timeFormatView.findViewById( ResourceIds.id( "time_item" ) );
    ( (TextView) typeItem.findViewById( ResourceIds.id( "label" ) ) ).setText( ResourceIds.string( "format_type" ) );
    timeTypeSelector = (QOSelectorView) timeFormatView.findViewById( ResourceIds.id( "value" ) );
    timeTypeSelector.setTitle( ResourceIds.string( "format_time_type" ) );
    timeTypeSelector.setOnClickListener( new TimeTypeClickListener( this ) );

    final String[] dateStrings = new String[DateFormats.timeFormats.size()];
    for( int i = 0; i < dateStrings.length; i++ )
    {
      dateStrings[i] = DateFormats.formatTimeSample( i, NumberFormatController.referenceDate );
      // A [h] code counts elapsed hours, so the hour part of the sample is replaced by 37 to show
      // a count past 24; for example a sample "5:20" becomes "37:20".
      if( DateFormats.timeFormats.get( i )
              .contains( "[h]" ) )
      {
        dateStrings[i] = "37" + dateStrings[i].substring( dateStrings[i].indexOf( ':' ) );
      }
    }
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>( rootView.getContext(),
                                                                   android.R.layout.simple_spinner_item,
                                                                   dateStrings );
    adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
    timeTypeSelector.setAdapter( adapter );

    int index = DateFormats.indexOfTimeFormat( formatState.formatCode );
    // Codes not in the list fall back to the first entry.
    if( index < 0 ) index = 0;
    timeTypeSelector.setSelectedIndex( index );

    return timeFormatView;
  }

  /**
   * Works in two passes: the first copies the open sub-view's selectors into formatState, and the
   * second builds the string from formatState alone. Each call has side effects on formatState,
   * including the type, symbol and decimal places.
   */
  private String buildFormatString()
  {

    String formatString = null;

    // setType comes first so the second switch, which reads format.type, sees the category chosen
    // now.
    formatState.setType( formatType );

    // NUMBER_ITEM and DEFAULT_DIALOG_ITEM produce their string in this pass; every other case,
    // DEFAULT_ITEM included, leaves formatString null for the second pass.
    switch( formatType )
    {
      case NUMBER_ITEM:
        formatString = DateFormats.numberFormat( decimalPlacesSelector.getSelectedIndex(), useSeparatorBox.isChecked(),
                                      negativeSelector.getSelectedIndex() );
        break;
      case CURRENCY_ITEM:
      {
        // Only currency stores the negative format here, because the accounting sub-view has no
        // negative numbers selector.
        formatState.negativeFormat = negativeSelector.getSelectedIndex();

        // The selected display text is the key into localeEntries, so the selector's adapter and
        // the map must come from the same loadSymbolOptions call.
        final LocaleEntry item = localeEntries.get( (String) symbolSelector.getItem( symbolSelector.getSelectedIndex() ) );

        String symbolText = item.getText();
        String symbol = item.getSymbol();
        final int localeId = item.getLocaleId();

        // When the cell options keep "No" as the symbol, a "No" entry is stored with empty text
        // and the symbol "No".
        if( cellFormatter != null && ( cellFormatter.getOptions() != null ) )
        {
          if( cellFormatter.getOptions()
                  .keepsNoAsSymbol() && symbolText.equals( "No" ) )
          {
            symbolText = "";
            symbol = "No";
          }
        }
        formatState.symbol = symbol;
        formatState.symbolText = symbolText;
        // Rebuilds the negative-number samples with the chosen symbol and locale, keeping the
        // current negative selection.
        updatePreview( decimalPlacesSelector.getSelectedIndex(), negativeSelector.getSelectedIndex(), symbol, localeId,
                       formatType );
        formatState.decimalPlaces = decimalPlacesSelector.getSelectedIndex();
      }
      break;
      case ACCOUNTING_ITEM:
      {
        final LocaleEntry item = localeEntries.get( (String) symbolSelector.getItem( symbolSelector.getSelectedIndex() ) );

        String symbolText = item.getText();
        String symbol = item.getSymbol();
        item.getLocaleId();

        if( cellFormatter != null && ( cellFormatter.getOptions() != null ) )
        {
          if( cellFormatter.getOptions()
                  .keepsNoAsSymbol() && symbolText.equals( "No" ) )
          {
            symbolText = "";
            symbol = "No";
          }
        }
        formatState.symbol = symbol;
        formatState.symbolText = symbolText;
        formatState.decimalPlaces = decimalPlacesSelector.getSelectedIndex();
      }
      break;
      case DATE_ITEM:
        // The selector index is an index into DateFormats.dateFormats, because the list was filled
        // in that order.
        formatState.formatCode = DateFormats.dateFormats.get( dateTypeSelector.getSelectedIndex() );
        break;
      case TIME_ITEM:
        formatState.formatCode = DateFormats.timeFormats.get( timeTypeSelector.getSelectedIndex() );
        break;
      case PERCENT_ITEM:
        formatState.decimalPlaces = decimalPlacesSelector.getSelectedIndex();
        break;
      case FRACTION_ITEM:
        formatState.decimalPlaces = decimalPlacesSelector.getSelectedIndex();
        break;
      case DEFAULT_DIALOG_ITEM:
        formatString = DateFormats.textFormat();
        break;
    }

    // This pass also covers DEFAULT_ITEM and any state carried over unchanged from the caller.
    if( formatString == null )
    {

      boolean canonical = false;
      if( symbolSelector != null )
      {
        // Index 1 is the entry loadSymbolOptions inserts second, from LocaleEntry.forContext, when
        // the locale list is present.
        canonical = symbolSelector.getSelectedIndex() == 1;
      }

      final FormatSpec format = formatState;
      final Context c = rootView.getContext();
      final int type = format.type;
      final String number = format.formatCode;

      switch( type )
      {
        case NUMBER_ITEM:
          formatString = DateFormats.numberFormat( format.decimalPlaces, format.useSeparator, format.negativeFormat );
          break;
        case CURRENCY_ITEM:
        {
          final String rawSymbol = format.symbolText;
          // Only the text before the first space is the symbol: "€ Spanish (Spain)" yields "€",
          // while the whole text goes to the locale lookup.
          final int tab = rawSymbol.indexOf( " " );
          String symbol;
          //depending on the source the symbolspec is like "€ Spanish (Spain)" or just "€"
          if( tab != -1 ) symbol = rawSymbol.substring( 0, tab );
          else symbol = rawSymbol;
          format.symbol = symbol;
          symbol = symbol.replace( "\uFFE6", "\u20A9" );
          final String localeString = rawSymbol.replace( "\uFFE6", "\u20A9" );
          final int localeId = findLocaleFormatId( c, localeString );
          formatString = DateFormats.currencyFormat( format.decimalPlaces,
                                        format.negativeFormat,
                                        symbol,
                                        localeId );
          break;
        }
        case ACCOUNTING_ITEM:
        {
          final String rawSymbol = format.symbolText;
          final int tab = rawSymbol.indexOf( " " );
          String symbol;
          //depending on the source the symbolspec is like "€ Spanish (Spain)" or just "€"
          if( tab != -1 ) symbol = rawSymbol.substring( 0, tab );
          else symbol = rawSymbol;
          format.symbol = symbol;
          final int localeId = findLocaleFormatId( c, rawSymbol );
          formatString = DateFormats.accountingFormat( format.decimalPlaces, format.negativeFormat, symbol, canonical, localeId );
          break;
        }
        case DATE_ITEM:
          // The code "General" maps to the first date format; any other code goes through
          // findDateFormat.
          formatString =
                  number.equals( "General" ) ? DateFormats.dateFormats.get( 0 )
                          : DateFormats.findDateFormat( format.formatCode );
          break;
        case TIME_ITEM:
          // Same rule as dates: "General" picks the first time format.
          formatString =
                  number.equals( "General" ) ? DateFormats.timeFormats.get( 0 )
                          : DateFormats.findTimeFormat( format.formatCode );
          break;
        case PERCENT_ITEM:
          formatString = DateFormats.percentFormat( format.decimalPlaces );
          break;
        case FRACTION_ITEM:
          formatString = DateFormats.fractionFormat( format.decimalPlaces );
          break;
        case DEFAULT_DIALOG_ITEM:
          formatString = DateFormats.textFormat();
          break;
        case DEFAULT_ITEM:
        default:
          formatString = DateFormats.generalFormat();
          break;
      }

      formatString = formatString.replace( "\uFFE6", "\u20A9" );
    }

    return formatString;

  }

  /**
   * Fills negativeSelector with four samples of a negative number in the device locale: with a
   * minus sign, without the minus and tagged [Red], in parentheses, and in parentheses tagged
   * [Red]. The symbol goes in front when LocaleIds.isSymbolFirst is true for the locale of
   * extraInfo, and after the number otherwise; an extraInfo of -1 drops it. Nothing changes when
   * there is no cell.
   */
  private void updatePreview( final int decimalPlaces, final int negative, final String symbol,
                              final int extraInfo, final int formatType )
  {
    final Locale locale = LocaleIds.fromId( extraInfo );
    final boolean isCoptic = LocaleIds.isSymbolFirst( locale );

    final StringBuffer buffer = new StringBuffer();
    // Builds fraction digits 0, 1, 2 and so on: decimalPlaces 3 gives "012", so the parsed sample
    // is -1234.012; with 0 the text "-1234." parses as -1234.0.
    for( int i = 0; i < decimalPlaces; i++ )
    {
      buffer.append( i );
    }
    // The digits shown come from the selector, not from the decimalPlaces argument; with the
    // selector at 2, -1234.012 shows as -1,234.01 in a locale that groups with commas.
    final int localeAwareDecimalplaces = decimalPlacesSelector.getSelectedIndex();

    final String[] signs = new String[4];
    for( int i = 0; i < signs.length; i++ )
    {
      final NumberFormat numberFormat = DecimalFormat.getInstance( rootView.getContext()
                                                                           .getResources()
                                                                           .getConfiguration().locale );
      if( cellFormatter != null )
      {
        if( formatType == NUMBER_ITEM )
        {
          // Grouping follows the separator checkbox only for the number format; the other types
          // keep the locale default.
          numberFormat.setGroupingUsed( useSeparatorBox.isChecked() );
        }
        numberFormat.setMaximumFractionDigits( localeAwareDecimalplaces );
        signs[i] = numberFormat.format( Double.parseDouble( "-1234." + buffer.toString() ) );
      }
    }
    if( cellFormatter == null )
    {
      return;
    }

    String displaySymbol = symbol;
    if( extraInfo == -1 )
    {
      displaySymbol = "";
    }
    if( isCoptic )
    {
      // substring(1) drops the leading minus of the formatted sample, so the red and parenthesized
      // variants show only the magnitude.
      signs[0] = displaySymbol + " " + signs[0];
      signs[1] = displaySymbol + signs[1].substring( 1 ) + "[Red]";
      signs[2] = "(" + displaySymbol + signs[2].substring( 1 ) + ")";
      signs[3] = "(" + displaySymbol + signs[3].substring( 1 ) + ")[Red]";
    }
    else
    {
      signs[0] = signs[0] + " " + displaySymbol;
      signs[1] = signs[1].substring( 1 ) + " " + displaySymbol + " [Red] ";
      signs[2] = "(" + signs[2].substring( 1 ) + displaySymbol + ")";
      signs[3] = "(" + signs[3].substring( 1 ) + displaySymbol + ") [Red]";
    }
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>( rootView.getContext(),
                                                             android.R.layout.simple_spinner_item,
                                                             signs );
    adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
    negativeSelector.setAdapter( adapter );

    // setAdapter replaced the list, so the previous choice is selected again.
    negativeSelector.setSelectedIndex( negative );

  }

  /**
   * Shows the samples with no symbol, by passing -1 as the locale id, and reselects
   * formatState.negativeFormat; called when a number or currency sub-view is first built.
   */
  private void refreshNegativeSelector( final int formatType )
  {

    updatePreview( formatState.decimalPlaces, formatState.negativeFormat, "", -1, formatType );
    negativeSelector.setSelectedIndex( formatState.negativeFormat );

  }

  /**
   * Builds the category dropdown. Each number_formats entry becomes an item with id i + 1000, and
   * entries 0 and 8, the two that onItemClick applies without a sub-view, get no chevron icon.
   */
  private void initTypeDropdown()
  {
    final Locale locale = rootView.getContext()
                                  .getResources()
                                  .getConfiguration().locale;
    LocaleIds.setLocale( locale );
    typeDropdown = new ToolboxPopup( rootView, this,
                                     new ToolboxLayout( ResourceIds.layout( "ged_actionbar_dd_layout" ),
                                                        ResourceIds.layout( "ged_actionbar_dd_item_layout" ),
                                                        ResourceIds.drawable( "ged_actionbar_devider" ),
                                                        ResourceIds.layout( "sm_toolbar_custom_view" ),
                                                        ResourceIds.drawable( "ged_actionbar_dd_quicksheet_arrow" ),
                                                        android.R.color.transparent ), null );
    typeDropdown.setScrollerBackground( ResourceIds.drawable( "ged_actionbar_dd_quicksheet_background" ) );

    final String[] formats = rootView.getResources().getStringArray( ResourceIds.array( "number_formats" ) );
    for( int i = 0; i < formats.length; i++ )
    {
      final Drawable d = i == 0 || i == 8 ? null : rootView.getResources().getDrawable( ResourceIds.drawable( "ged_format_numbers_chevron" ) );
      typeDropdown.addItem( d, formats[i], i + 1000, true );
    }
  }

  /**
   * Shows the number format dialog.
   */
  private void showNumberFormatDialog()
  {

    // FormatChoiceListener turns the chosen position into the item id for onItemClick, so this
    // array's order must match the *_ITEM constants.
    final String[] formats = rootView.getResources().getStringArray( ResourceIds.array( "number_formats" ) );

    final ArrayAdapter<String> adapter = new ArrayAdapter<String>( rootView.getContext(),
                                                                   android.R.layout.simple_spinner_dropdown_item,
                                                                   formats );
    adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );

    // Position 0 is preselected each time the dialog opens.
    new AlertDialog.Builder( rootView.getContext() ).setSingleChoiceItems( adapter, 0,
                                                                           new FormatChoiceListener( this, formats ) )
            .show();

  }

  /**
   * Rebuilds localeEntries and the symbol selector's list from LocaleLookup, then selects the
   * entry whose text equals formatState.symbolText.
   */
  private void loadSymbolOptions()
  {
    final LinkedList<Locale> actualLocales = LocaleLookup.getLocales();

    localeEntries = new LinkedHashMap<String, LocaleEntry>();

    // Without a locale list the map stays empty, and the selector gets an empty adapter.
    if( actualLocales != null )
    {
      // Insertion order sets the list order: the none entry first, the context entry second
      // (buildFormatString relies on index 1), then locale entries, then currency symbols.
      final LocaleEntry none = LocaleEntry.none();
      localeEntries.put( none.getText(), none );

      final LocaleEntry custom = LocaleEntry.forContext( rootView.getContext() );
      localeEntries.put( custom.getText(), custom );

      final LinkedList<Locale> localesUpdatedToSystem = LocaleLookup.updateToSystem( actualLocales );

      for( final Iterator<Locale> it = localesUpdatedToSystem.iterator(); it.hasNext(); )
      {
        final LocaleEntry item = LocaleEntry.forLocale( it.next() );

        final String parenString = "(";
        // Only locale entries whose text contains a parenthesis are listed.
        if( item.getText().contains( parenString ) )
        {
          localeEntries.put( item.getText(), item );
        }
      }

      final LinkedHashMap<String, LocaleEntry> currencySymbols = new LinkedHashMap<String, LocaleEntry>();

      for( final Iterator<Locale> it = actualLocales.iterator(); it.hasNext(); )
      {
        final LocaleEntry item = LocaleEntry.currencyOf( it.next() );

        // Keeps the first locale for each currency text, so each symbol appears once; putAll on a
        // key already present replaces the value but keeps its earlier position.
        if( !currencySymbols.containsKey( item.getText() ) )
        {
          currencySymbols.put( item.getText(), item );
        }
      }
      localeEntries.putAll( currencySymbols );
    }

    final String[] symbolStrings = localeEntries.keySet()
            .toArray( new String[localeEntries.size()] );
    final ArrayAdapter<String> adapter = new ArrayAdapter<String>( rootView.getContext(),
                                                             android.R.layout.simple_spinner_item,
                                                             symbolStrings );
    adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
    symbolSelector.setAdapter( adapter );

    boolean selected = false;
    // Keys are unique, so at most one entry can match; when none matches, the first entry is
    // selected.
    for( int i = 0; i < adapter.getCount(); i++ )
    {
      final String item = adapter.getItem( i );
      if( item.equals( formatState.symbolText ) )
      {
        symbolSelector.setSelectedIndex( i );
        selected = true;
      }
    }

    if( !selected )
    {
      symbolSelector.setSelectedIndex( 0 );
    }
  }

  /**
   * Puts the built format on the selected cell, renders the cell text into previewText, then
   * restores the old format name (General when the cell has no style) and the old value. Because
   * buildFormatString writes the selections into formatState, each preview also updates the shared
   * state.
   */
  final void updatePreviewText()
  {
    if( cellFormatter != null )
    {
      final CellStyle curStyle = cellFormatter.getStyle(); // make a backup
      String formatBackup = "General";
      final String valueBackup = cellFormatter.getValue(); // make a backup
      if( curStyle != null )
      {
        formatBackup = curStyle.getFormatName();
      }
      cellFormatter.setFormatName( buildFormatString() );
      cellFormatter.setValue( cellFormatter.getValue() );
      String format;
      // Accounting text comes from the alternate renderer; every other type uses the plain cell
      // text renderer.
      if( formatState.type == ACCOUNTING_ITEM )
      {
        final AlternateCellRenderer accountingRenderer = new AlternateCellRenderer( cellFormatter );
        format = accountingRenderer.getText();
        // remove an 'A' that is followed by a space
        final int idx = format.indexOf( 'A' );
        // Only the first 'A' is checked: "A 12" becomes " 12", while "AB 12" stays as it is.
        if( idx != -1 && ( format.length() > idx + 1 ) )
        {
          final char ch = format.charAt( idx + 1 );
          if( ch == ' ' )
          {
            format = format.substring( 0, idx ) + format.substring( idx + 1, format.length() );
          }
        }
      }
      else
      {
        final CellTextRenderer renderer = new CellTextRenderer( cellFormatter );
        format = renderer.getCellText().toString();
      }
      previewText.setText( format );
      if( curStyle != null || formatBackup != null )
      {
        cellFormatter.setFormatName( formatBackup ); // restore old
        cellFormatter.setValue( valueBackup ); // restore old
      }
    }
  }

  /**
   * Acts only on the popups that are currently visible.
   */
  public final void hidePopups()
  {
    if( typeDropdown != null && typeDropdown.isVisible() )
    {
      typeDropdown.reshow();
    }
    if( this.sheetDropdown != null && sheetDropdown.isVisible() )
    {
      this.sheetDropdown.reshow();
    }
  }

  /**
   * Clears the category dropdown and opens the category dialog, the same steps the Back button
   * takes.
   */
  public final void showPopups()
  {
    typeDropdown.clearViews();
    showNumberFormatDialog();
  }

  /**
   * Closes both popups whether or not they are showing.
   */
  public final void dismissPopups()
  {
    if( typeDropdown != null )
    {
      typeDropdown.dismiss();
    }
    if( this.sheetDropdown != null )
    {
      this.sheetDropdown.dismiss();
    }
  }

  /**
   * General and text apply at once through the callback; the other categories get a sub-view
   * built, wired to listeners and shown in sheetDropdown. Ids outside 0 to 8 do nothing.
   */
  @Override
  public final void onItemClick( final int itemId )
  {
    View formatView = null;
    formatType = itemId;
    switch( formatType )
    {
      case DEFAULT_ITEM:
        callback.applyFormat( DateFormats.generalFormat() );
        break;
      case NUMBER_ITEM:
      case CURRENCY_ITEM:
      case ACCOUNTING_ITEM:
      case DATE_ITEM:
      case TIME_ITEM:
      case PERCENT_ITEM:
      case FRACTION_ITEM:

        // Picks the layout for the category and assigns the selector fields that the shared wiring
        // below reads.
        switch( formatType )
        {
          case NUMBER_ITEM:
          {
            formatView = inflater.inflate( ResourceIds.layout( "ged_number_format_layout" ), null );
            final View decimalItem = formatView.findViewById( ResourceIds.id( "decimal_places_item" ) );
            ( (TextView) decimalItem.findViewById( ResourceIds.id( "label" ) ) ).setText( ResourceIds.string( "format_decimal_places" ) );
            decimalPlacesSelector = (QOSelectorView) decimalItem.findViewById( ResourceIds.id( "value" ) );
            decimalPlacesSelector.setTitle( ResourceIds.string( "format_decimal_places" ) );

            useSeparatorBox = (CheckBox) formatView.findViewById( ResourceIds.id( "use_separator" ) );
            final View negativeItem = formatView.findViewById( ResourceIds.id( "negative_numbers_item" ) );
            ( (TextView) negativeItem.findViewById( ResourceIds.id( "label" ) ) ).setText( ResourceIds.string( "format_negative_numbers" ) );
            negativeSelector = (QOSelectorView) negativeItem.findViewById( ResourceIds.id( "value" ) );
            negativeSelector.setTitle( ResourceIds.string( "format_negative_numbers" ) );
            // negativeSelector must be assigned first, because updatePreview sets its adapter.
            refreshNegativeSelector( NUMBER_ITEM );
            negativeSelector.setOnClickListener( new NegativeNumbersTapListener( this ) );
            break;
          }
          case CURRENCY_ITEM:
          {
            formatView = inflater.inflate( ResourceIds.layout( "ged_currency_format_layout" ), null );
            final View decimalItem = formatView.findViewById( ResourceIds.id( "decimal_places_item" ) );
            ( (TextView) decimalItem.findViewById( ResourceIds.id( "label" ) ) ).setText( ResourceIds.string( "format_decimal_places" ) );
            decimalPlacesSelector = (QOSelectorView) decimalItem.findViewById( ResourceIds.id( "value" ) );
            decimalPlacesSelector.setTitle( ResourceIds.string( "format_decimal_places" ) );
            final View symbolItem = formatView.findViewById( ResourceIds.id( "symbol_item" ) );
            ( (TextView) symbolItem.findViewById( ResourceIds.id( "label" ) ) ).setText( ResourceIds.string( "format_symbol" ) );
            symbolSelector = (QOSelectorView) symbolItem.findViewById( ResourceIds.id( "value" ) );
            symbolSelector.setTitle( ResourceIds.string( "format_symbol" ) );
            final View negativeItem = formatView.findViewById( ResourceIds.id( "negative_numbers_item" ) );
            ( (TextView) negativeItem.findViewById( ResourceIds.id( "label" ) ) ).setText( ResourceIds.string( "format_negative_numbers" ) );
            negativeSelector = (QOSelectorView) negativeItem.findViewById( ResourceIds.id( "value" ) );
            negativeSelector.setTitle( ResourceIds.string( "format_negative_numbers" ) );
            refreshNegativeSelector( CURRENCY_ITEM );
            negativeSelector.setOnClickListener( new NegativeNumbersClickListener( this ) );
            break;
          }
          case ACCOUNTING_ITEM:
          {
            formatView = inflater.inflate( ResourceIds.layout( "ged_accounting_format_layout" ), null );
            final View decimalItem = formatView.findViewById( ResourceIds.id( "decimal_places_item" ) );
            ( (TextView) decimalItem.findViewById( ResourceIds.id( "label" ) ) ).setText( ResourceIds.string( "format_decimal_places" ) );
            decimalPlacesSelector = (QOSelectorView) decimalItem.findViewById( ResourceIds.id( "value" ) );
            decimalPlacesSelector.setTitle( ResourceIds.string( "format_decimal_places" ) );

            final View symbolItem = formatView.findViewById( ResourceIds.id( "symbol_item" ) );
            ( (TextView) symbolItem.findViewById( ResourceIds.id( "label" ) ) ).setText( ResourceIds.string( "format_symbol" ) );
            symbolSelector = (QOSelectorView) symbolItem.findViewById( ResourceIds.id( "value" ) );
            symbolSelector.setTitle( ResourceIds.string( "format_symbol" ) );
            break;
          }
          case DATE_ITEM:
          {
            // Dates reuse the time layout; the selector is looked up on the whole view.
            formatView = inflater.inflate( ResourceIds.layout( "ged_time_format_layout" ), null );

            final View typeItem = formatView.findViewById( ResourceIds.id( "time_item" ) );
            ( (TextView) typeItem.findViewById( ResourceIds.id( "label" ) ) ).setText( ResourceIds.string( "format_type" ) );
            dateTypeSelector = (QOSelectorView) formatView.findViewById( ResourceIds.id( "value" ) );
            dateTypeSelector.setTitle( ResourceIds.string( "format_date_type" ) );
            dateTypeSelector.setOnClickListener( new DateTypeClickListener( this ) );

            final String[] dateStrings = new String[DateFormats.dateFormats.size()];
            for( int i = 0; i < dateStrings.length; i++ )
            {
              // Each sample is the reference moment formatted with the date format at the same
              // index.
              dateStrings[i] = DateFormats.formatDateSample( i, NumberFormatController.referenceDate );
            }
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>( rootView.getContext(),
                                                                           android.R.layout.simple_spinner_item,
                                                                           dateStrings );
            adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
            dateTypeSelector.setAdapter( adapter );

            // Codes not in the list fall back to the first entry.
            int index = DateFormats.indexOfDateFormat( formatState.formatCode );
            if( index < 0 ) index = 0;
            dateTypeSelector.setSelectedIndex( index );
            break;
          }
          case TIME_ITEM:
          {
            formatView = buildTimeFormatView();

            break;
          }
          case PERCENT_ITEM:
          case FRACTION_ITEM:
          {
            // Percent and fraction also reuse the time layout, with its selector relabelled for
            // decimal places.
            formatView = inflater.inflate( ResourceIds.layout( "ged_time_format_layout" ), null );
            final View timeItem = formatView.findViewById( ResourceIds.id( "time_item" ) );
            ( (TextView) timeItem.findViewById( ResourceIds.id( "label" ) ) ).setText( ResourceIds.string( "format_decimal_places" ) );
            decimalPlacesSelector = (QOSelectorView) timeItem.findViewById( ResourceIds.id( "value" ) );
            decimalPlacesSelector.setTitle( ResourceIds.string( "format_decimal_places" ) );

            break;
          }
        }

        // Every layout built here must contain preview_item with preview_value, and the back, done
        // and cancel buttons looked up below.
        final View previewItem = formatView.findViewById( ResourceIds.id( "preview_item" ) );
        previewText = (TextView) previewItem.findViewById( ResourceIds.id( "preview_value" ) );

        sheetDropdown.setContentView2( formatView );

        // One listener is shared by all selectors of this sub-view, so any change refreshes the
        // same preview.
        final PreviewRefreshListener refreshListener = new PreviewRefreshListener( this );

        // The selector fields keep views from earlier sub-views, so the type check makes sure the
        // decimal selector belongs to the current layout.
        if( decimalPlacesSelector != null && ( formatType == NUMBER_ITEM || formatType == CURRENCY_ITEM || formatType == ACCOUNTING_ITEM || formatType == PERCENT_ITEM || formatType == FRACTION_ITEM ) )
        {
          // Offers 0 to 30 decimal places; the selected index is the count itself, so
          // formatState.decimalPlaces must stay within that range.
          final String[] entries = new String[31];
          for( int i = 0; i < entries.length; i++ )
          {
            entries[i] = "" + i;
          }
          final ArrayAdapter<String> adapter = new ArrayAdapter<String>( rootView.getContext(),
                                                                         android.R.layout.simple_spinner_item,
                                                                         entries );
          adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
          decimalPlacesSelector.setAdapter( adapter );
          decimalPlacesSelector.setSelectedIndex( formatState.decimalPlaces );
          if( formatType == NUMBER_ITEM )
          {
            // Posting defers the checkbox update to the UI thread's queue, so it runs after the
            // listener below is attached, and that change also refreshes the preview.
            useSeparatorBox.post( new SeparatorSyncTask( this ) );
            useSeparatorBox.setOnCheckedChangeListener( refreshListener );
          }
          decimalPlacesSelector.setOnClickListener( new DecimalPlacesClickListener( this ) );
          decimalPlacesSelector.setRefreshListener( refreshListener );
        }

        if( negativeSelector != null )
        {
          negativeSelector.setRefreshListener( refreshListener );
        }

        if( dateTypeSelector != null )
        {
          dateTypeSelector.setRefreshListener( refreshListener );
        }

        if( timeTypeSelector != null )
        {
          timeTypeSelector.setRefreshListener( refreshListener );
        }

        // The symbol list is rebuilt each time a currency or accounting view opens.
        if( symbolSelector != null && ( formatType == CURRENCY_ITEM || formatType == ACCOUNTING_ITEM ) )
        {
          loadSymbolOptions();
          symbolSelector.setOnClickListener( new SymbolClickListener( this ) );
          symbolSelector.setRefreshListener( refreshListener );
        }

        if( formatView != null )
        {
          final View back = formatView.findViewById( ResourceIds.id( "number_format_back" ) );
          back.setOnClickListener( this );

          final View done = formatView.findViewById( ResourceIds.id( "number_format_done" ) );
          done.setOnClickListener( this );

          final View cancel = formatView.findViewById( ResourceIds.id( "number_format_cancel" ) );
          cancel.setOnClickListener( this );
        }

        // Computing the preview before showing the popup also runs buildFormatString once, which
        // updates formatState.
        updatePreviewText();
        sheetDropdown.show4();

        break;

      case DEFAULT_DIALOG_ITEM:
        callback.applyFormat( DateFormats.textFormat() );
        break;

      default:
        break;
    }
  }
  /**
   * Handles the sub-view buttons: Back closes the popup and reopens the category dialog, Done
   * applies the built format through the callback, and Cancel only closes the popup without
   * applying anything.
   */
  @Override
  public final void onClick( final View view )
  {
    if( view.getId() == ResourceIds.id( "number_format_back" ) )
    {
      sheetDropdown.dismiss();
      typeDropdown.clearViews();
      showNumberFormatDialog();
    }
    else if( view.getId() == ResourceIds.id( "number_format_done" ) )
    {
      sheetDropdown.dismiss();
      callback.applyFormat( buildFormatString() );
    }
    else if( view.getId() == ResourceIds.id( "number_format_cancel" ) )
    {
      sheetDropdown.dismiss();
    }
  }

}
