/*
 * Maps each bindable property name to a fixed int id, which is passed to notifyPropertyChanged so
 * a layout binding knows which property to re-read, as MenuModel's setters do. The ids run from 0
 * to 191 with no gaps, one per name. The names are ordered by character code, so each id equals
 * the name's position in that sorted list.
 */
package co.oblatia.kit;

/**
 * Holds only static final int constants and no state. Java inlines such constants into the code
 * that uses them, so any renumbering needs the dependent classes rebuilt.
 */
public class BR {
  /**
   * _all is id 0 and stands for every property at once: notifying with it makes observers refresh
   * all bound values instead of one.
   */
  public static final int _all = 0;

  /**
   * Ordering check: '_' is character code 95 and 'a' is 97, so _all sorts first and
   * actionSummaryItem takes the next id, 1.
   */
  public static final int actionSummaryItem = 1;

  public static final int adapterPunctual = 2;

  public static final int allDaysSelected = 3;

  public static final int alpha = 4;

  public static final int androidVersion = 5;

  public static final int appAdapter = 6;

  public static final int appDTO = 7;

  /**
   * appAdapter, appDTO, appHM, appUsage and appVersion differ at their fourth character and sort
   * as A, D, H, U, V, giving ids 6 through 10.
   */
  public static final int appHM = 8;

  public static final int appUsage = 9;

  public static final int appVersion = 10;

  public static final int backupDto = 11;

  public static final int backupHM = 12;

  /**
   * backupDto (11) and backupHM (12) come before backupsM because uppercase D and H have lower
   * codes than lowercase s.
   */
  public static final int backupsM = 13;

  public static final int backupsVM = 14;

  public static final int batteryOptimization = 15;

  public static final int blockM = 16;

  public static final int blockProfileHM = 17;

  public static final int blockScreenImage = 18;

  public static final int blockVM = 19;

  /**
   * blockVM (19) precedes blockingProfile (20) because 'V' is code 86 and 'i' is 105.
   */
  public static final int blockingProfile = 20;

  public static final int blockingProfileName = 21;

  public static final int blockingProfileSize = 22;

  public static final int btnBackToOfftimeVisible = 23;

  public static final int btnCreateEventDailyEnabled = 24;

  public static final int btnCreateEventPunctualEnabled = 25;

  public static final int btnEnabled = 26;

  public static final int btnLoginEnabled = 27;

  public static final int btnRegisterEnabled = 28;

  public static final int btnRememberPWEnabled = 29;

  public static final int buildVersion = 30;

  public static final int buttonText = 31;

  /**
   * cHM gets 32, ahead of cameraGranted at 33, because 'H' (72) sorts before 'a' (97).
   */
  public static final int cHM = 32;

  public static final int cameraGranted = 33;

  public static final int canBlockApps = 34;

  public static final int canSaveProfile = 35;

  public static final int checkEnable = 36;

  /**
   * clickAddEvent, clickBack and clickInfo (37 to 39) are the ids MenuModel sends when its three
   * click listeners change.
   */
  public static final int clickAddEvent = 37;

  public static final int clickBack = 38;

  public static final int clickInfo = 39;

  public static final int contactHM = 40;

  public static final int contactsAdapter = 41;

  public static final int contactsDTO = 42;

  public static final int contactsDTOPicture = 43;

  public static final int contactsGranted = 44;

  public static final int currentEventStat = 45;

  public static final int currentProgress = 46;

  public static final int currentUserPremium = 47;

  public static final int dailyLimit = 48;

  public static final int dailyProfile = 49;

  public static final int dateEventsItem = 50;

  public static final int dateLocale = 51;

  /**
   * The seven day flags take consecutive ids 52 to 58, so dayN maps to 51 + N; for example,
   * day4Selected is 55.
   */
  public static final int day1Selected = 52;

  public static final int day2Selected = 53;

  public static final int day3Selected = 54;

  public static final int day4Selected = 55;

  public static final int day5Selected = 56;

  public static final int day6Selected = 57;

  public static final int day7Selected = 58;

  public static final int dlM = 59;

  public static final int dlVM = 60;

  public static final int drawOverlayGranted = 61;

  public static final int durationCD = 62;

  public static final int durationCP = 63;

  public static final int durationString = 64;

  public static final int editDisabled = 65;

  public static final int editable = 66;

  public static final int edlM = 67;

  public static final int edlVM = 68;

  public static final int email = 69;

  public static final int emailRegister = 70;

  public static final int emailRememberPW = 71;

  /**
   * enabled (72), alpha (4), editable (66), checkEnable (36) and tittle (176) are the other ids
   * that MenuModel notifies.
   */
  public static final int enabled = 72;

  public static final int erM = 73;

  public static final int erVM = 74;

  public static final int event = 75;

  public static final int eventAdapter = 76;

  public static final int eventCreationPunctual = 77;

  public static final int eventDateTimeEndCP = 78;

  public static final int eventDateTimeStartCP = 79;

  public static final int eventEdition = 80;

  public static final int eventEditionPunctual = 81;

  public static final int eventHM = 82;

  public static final int eventHourEndCD = 83;

  public static final int eventHourStartCD = 84;

  public static final int eventNameCD = 85;

  public static final int eventNameCP = 86;

  public static final int eventPicture = 87;

  public static final int eventStat = 88;

  public static final int feedback = 89;

  public static final int flechaAtrasVisible = 90;

  public static final int fridayStringValue = 91;

  public static final int gsM = 92;

  public static final int gsVM = 93;

  public static final int help = 94;

  public static final int increasePositionAvailable = 95;

  public static final int itemText = 96;

  public static final int limitedApp = 97;

  public static final int loading = 98;

  public static final int loadingLogin = 99;

  public static final int loggedUser = 100;

  /**
   * loggedUser (100) precedes loginM (101) because 'g' sorts before 'i' at the fourth character.
   */
  public static final int loginM = 101;

  public static final int loginVM = 102;

  public static final int mainM = 103;

  public static final int mainVM = 104;

  public static final int maxProgress = 105;

  public static final int menuM = 106;

  public static final int mondayStringValue = 107;

  public static final int newEmail = 108;

  public static final int newEmailConfirmation = 109;

  public static final int newsM = 110;

  public static final int newsVM = 111;

  public static final int notificationGranted = 112;

  public static final int notificationListenerGranted = 113;

  public static final int onClickLimitedApp = 114;

  public static final int onClickListener = 115;

  public static final int onClickSummaryItem = 116;

  public static final int paginaActual = 117;

  public static final int parentHM = 118;

  public static final int participant = 119;

  public static final int participantHM = 120;

  public static final int participantPicture = 121;

  public static final int password = 122;

  public static final int passwordRegister = 123;

  public static final int permiM = 124;

  public static final int permiVM = 125;

  public static final int punctualProfile = 126;

  public static final int qualityTime = 127;

  public static final int receiveNews = 128;

  public static final int refreshingDaily = 129;

  public static final int refreshingPunctual = 130;

  public static final int rememberPassword = 131;

  public static final int repeatEdition = 132;

  public static final int saturdayStringValue = 133;

  public static final int sdM = 134;

  public static final int sdVM = 135;

  public static final int selected = 136;

  public static final int selectedBlockScreenBG = 137;

  public static final int selectedBlockScreenText = 138;

  public static final int selectedDNDMode = 139;

  public static final int selectedDateText = 140;

  public static final int selectedLongClick = 141;

  public static final int selectedPosition = 142;

  /**
   * A name that extends another sorts right after it: selectedPosition is 142 and
   * selectedPositionPhoneCallBlock is 143.
   */
  public static final int selectedPositionPhoneCallBlock = 143;

  public static final int selectedPositionUnlockMode = 144;

  public static final int showPermissionWarning = 145;

  public static final int siglasUsuario = 146;

  public static final int silenceCalls = 147;

  public static final int silenceNotifications = 148;

  /**
   * The stat entries interleave by number, running stat1Community 149, stat1User 150 and so on up
   * to stat4User 156, because the digit is compared before the suffix.
   */
  public static final int stat1Community = 149;

  public static final int stat1User = 150;

  public static final int stat2Community = 151;

  public static final int stat2User = 152;

  public static final int stat3Community = 153;

  public static final int stat3User = 154;

  public static final int stat4Community = 155;

  public static final int stat4User = 156;

  /**
   * statHM (157), statM (158) and statVM (159) follow stat4User because digits sort before
   * uppercase letters. state1 (160) comes after statVM because 'V' sorts before lowercase 'e'.
   */
  public static final int statHM = 157;

  public static final int statM = 158;

  public static final int statVM = 159;

  public static final int state1 = 160;

  public static final int state2 = 161;

  public static final int state3 = 162;

  public static final int state4 = 163;

  public static final int state5 = 164;

  public static final int storageGranted = 165;

  public static final int summaryItem = 166;

  public static final int sundayStringValue = 167;

  public static final int telephoneGranted = 168;

  public static final int textDevice = 169;

  public static final int textFecha = 170;

  public static final int textPremium = 171;

  public static final int textResultado = 172;

  public static final int textTitulo = 173;

  public static final int thursdayStringValue = 174;

  public static final int tieneImagen = 175;

  public static final int tittle = 176;

  public static final int totalBlockEdition = 177;

  public static final int totalBlockEditionPunctual = 178;

  public static final int tuesdayStringValue = 179;

  public static final int url = 180;

  public static final int usageGranted = 181;

  /**
   * userName (182) and userPicture (183) come before usernameRegister (184) because uppercase N
   * and P sort below lowercase n.
   */
  public static final int userName = 182;

  public static final int userPicture = 183;

  public static final int usernameRegister = 184;

  public static final int visibilityRecycler = 185;

  public static final int visibleBtnSaveAll = 186;

  public static final int visibleLeft = 187;

  public static final int visibleRight = 188;

  public static final int wednesdayStringValue = 189;

  public static final int wvM = 190;

  /**
   * wvVM is the last name in the order, so 191 is the highest id and the table holds 192 entries
   * counting _all.
   */
  public static final int wvVM = 191;
}
